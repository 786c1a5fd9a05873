/*
 * Keeps one shared list of video resources from the native layer and groups the entries that share
 * a group name. getResources and getGroupedResources load lazily. fetchVideoResources clears the
 * list and asks native code for Info entries. loadInfos sorts them by weight, files grouped
 * entries under one GroupInfo per group, and sortGroupsFirst puts all groups, ordered by name,
 * ahead of the ungrouped entries. Callers get a copy of the list, while findById and findGroup
 * search the live list.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jni.talririo.com.Info;
import jni.talririo.com.NativeFunction;

public class VideoResourceManager {
    private static VideoResourceManager instance = new VideoResourceManager();
    private ArrayList resources = new ArrayList();
    private Info[] cachedInfos;

    /**
     * Moves GroupInfo entries to the front in ascending name order, and ungrouped entries keep
     * their relative order. Example: [a, G2, b, G1] becomes [G1, G2, a, b]. The given list is
     * changed and returned.
     */
    private ArrayList sortGroupsFirst(ArrayList list) {
        ArrayList groups = new ArrayList();

        int index;
        for(index = 0; index < list.size(); ++index) {
            if (list.get(index) instanceof GroupInfo) {
                groups.add(list.get(index));
            }
        }

        list.removeAll(groups);

        for(index = 0; index < groups.size() - 1; ++index) {
            for(int other = index + 1; other < groups.size(); ++other) {
                if (((Info)groups.get(index)).mName.compareTo(((Info)groups.get(other)).mName) > 0) {
                    Info swap = (Info)groups.get(index);
                    groups.set(index, groups.get(other));
                    groups.set(other, swap);
                }
            }
        }

        list.addAll(0, groups);
        return list;
    }

    public static VideoResourceManager getInstance() {
        return instance;
    }

    /**
     * Sorts in place by exchange: higher mWeight first, with ties in ascending mName order.
     * Example: (1,'b'), (3,'x'), (1,'a') ends as (3,'x'), (1,'a'), (1,'b'). A null name in a tie
     * throws NullPointerException.
     */
    private void sortByWeight(Info[] infos) {
        for(int outerIndex = 0; outerIndex < infos.length - 1; ++outerIndex) {
            for(int innerIndex = outerIndex + 1; innerIndex < infos.length; ++innerIndex) {
                Info current = infos[outerIndex];
                if (infos[outerIndex].mWeight < infos[innerIndex].mWeight) {
                    infos[outerIndex] = infos[innerIndex];
                    infos[innerIndex] = current;
                } else if (infos[outerIndex].mWeight == infos[innerIndex].mWeight && infos[outerIndex].mName.compareTo(infos[innerIndex].mName) > 0) {
                    infos[outerIndex] = infos[innerIndex];
                    infos[innerIndex] = current;
                }
            }
        }

    }

    /**
     * Searches top-level entries only, so members held inside a GroupInfo are not found. Returns
     * null when nothing matches.
     */
    public Info findById(int id) {
        Info found = null;
        Iterator iterator = resources.iterator();

        while(iterator.hasNext()) {
            Info info = (Info) iterator.next();
            if (info.mID == id) {
                found = info;
                break;
            }
        }

        return found;
    }

    /**
     * Relies on isGroup before casting, and returns null when no group matches.
     */
    public GroupInfo findGroup(String group) {
        GroupInfo found = null;

        Iterator iterator = resources.iterator();

        while(iterator.hasNext()) {
            Info info = (Info) iterator.next();
            if (info.isGroup() && info.mGroup.equals(group)) {
                found = (GroupInfo) info;
                break;
            }
        }

        return found;
    }

    /**
     * Appends to the current list without clearing it; fetchVideoResources is what clears it
     * beforehand. Null input leaves the list unchanged.
     */
    public void loadInfos(Info[] infos) {
        if (infos != null) {
            sortByWeight(infos);
            GroupInfo currentGroup = null;

            for (Info info : infos) {
                if (TextUtils.isEmpty(info.mGroup)) {
                    resources.add(info);
                } else {
                    // Consecutive entries of the same group reuse currentGroup. Otherwise the
                    // group is looked up, so members split apart by the weight sort still join one
                    // GroupInfo.
                    if (currentGroup != null && currentGroup.mGroup.equals(info.mGroup)) {
                        currentGroup.addMember(info);
                    } else {
                        currentGroup = findGroup(info.mGroup);
                        if (currentGroup == null) {
                            // A new group uses its group string as both key and display name.
                            currentGroup = new GroupInfo();
                            currentGroup.mGroup = info.mGroup;
                            currentGroup.mName = info.mGroup;
                            resources.add(currentGroup);
                        }

                        currentGroup.addMember(info);
                    }
                }
            }

            for (Info res : (ArrayList<Info>) this.resources) {
                if (res instanceof GroupInfo) {
                    res.mWeight = res.mWeight;
                }
            }

            // Members keep their weight order inside each GroupInfo, while the top level ends with
            // the groups first.
            resources = sortGroupsFirst(resources);
        }
    }

    /**
     * Clears the cache and the list first, so every call goes to the native layer. loadInfos then
     * sorts the returned array in place.
     */
    public Info[] fetchVideoResources() {
        cachedInfos = null;
        resources.clear();

        Info[] videoResources;
        if (cachedInfos == null) {
            videoResources = NativeFunction.GetVedioResource();
            cachedInfos = videoResources;
        }

        videoResources = cachedInfos;
        return videoResources;
    }

    /**
     * Overwrites mGroup on every third entry (indexes 0, 3, 6, ...) and adds a '1' to the name at
     * indexes 0, 40, 80 and so on. So index 0 gets 's', indexes 3 to 39 get 's1', and 42 gets
     * 's11'. Other entries keep their own mGroup.
     */
    public Info[] assignGroupNames(Info[] infos) {
        String groupName = "s";

        for(int index = 0; index < infos.length; ++index) {
            if (index % 3 == 0) {
                infos[index].mGroup = groupName;
            }

            if (index % 40 == 0) {
                groupName = groupName + "1";
            }
        }

        return infos;
    }

    public List getResources() {
        // Loads only when the list is empty, so an empty native result causes a fetch on every
        // call. The returned list is a new ArrayList, but the Info objects inside it are shared.
        if (resources.isEmpty()) {
            loadInfos(fetchVideoResources());
        }

        return new ArrayList(resources);
    }

    /**
     * After this, the next get call fetches again.
     */
    public void clear() {
        resources.clear();
    }

    public List getGroupedResources() {
        // Shares the list with getResources: whichever is called first on an empty list decides
        // whether the generated group names are applied.
        if (resources.isEmpty()) {
            loadInfos(assignGroupNames(fetchVideoResources()));
        }

        return new ArrayList(resources);
    }
}
