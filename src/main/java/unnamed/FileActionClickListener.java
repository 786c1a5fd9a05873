/*
 * Handles the buttons of a file's drop-down menu. The file is read from the tag of cab.anchorView,
 * and the clicked button's id picks backup, rename, move, favorite or share. Rename starts
 * IboxCreateNew for a result, and move goes through startCopy. Share either starts a task for
 * files already under the share folder or opens a share-group picker. Whatever the button,
 * dropPopup is dismissed at the end.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.talririo.cloud.phone.BaseActivity;
import com.talririo.cloud.phone.ICab;
import com.talririo.cloud.phone.IboxCreateNew;
import com.talririo.cloud.phone.entity.IboxFile;
import com.talririo.icab.TianYi.R;

public class FileActionClickListener implements View.OnClickListener {
    final ICab cab;
    final View anchor;

    public FileActionClickListener(ICab cab, View anchor) {
        this.cab = cab;
        this.anchor = anchor;
    }

    @Override
    public void onClick(View v) {
        // The file comes from anchorView, not from v; anchor is only used to place the share
        // popup.
        IboxFile itm = (IboxFile) cab.anchorView.getTag();

        switch (v.getId()) {
            case R.id.backup:
                // The second argument is true only when the current page is 4.
                cab.selectFile(itm, 4 == cab.currentPage);
                break;
            case R.id.rename: {
                Intent it = new Intent(cab, IboxCreateNew.class);
                it.putExtra("data", itm);
                it.putExtra("flag", BaseActivity.REQUEST_CODE_RENAME);
                cab.startActivityForResult(it, BaseActivity.REQUEST_CODE_RENAME);
            }
            break;
            case R.id.move:
                cab.startCopy(BaseActivity.REQUEST_CODE_MOVE, itm);
                break;
            case R.id.fav: {
                // favAdapter and the toast change only if setFavorite reports success; favAdapter
                // may be null.
                if (!itm.favorite) {
                    if (itm
                            .setFavorite(cab, true)) {
                        if (cab.favAdapter != null)
                            cab.favAdapter.add(itm);
                        cab.showToast(cab
                                .getString(R.string.ADD_FAV));
                    }
                } else {
                    if (itm.setFavorite(
                            cab, false)) {
                        if (cab.favAdapter != null)
                            cab.favAdapter.remove(itm);
                        cab.showToast(cab
                                .getString(R.string.REMOVE_FAV));
                    }
                }
                // Runs even when setFavorite failed, redrawing the current list so its favorite
                // marks match the file.
                cab.currentAdapter.notifyDataSetChanged();
            }
            break;
            case R.id.share: {
                String shareDir = "/"
                        + CloudFileManager.SHARE_OF_MINE_NAME;
                // With a share folder named S, "/S/a.txt" takes this branch, while "/docs/a.txt"
                // goes on to the share-group checks.
                if (itm.path.startsWith(shareDir)) {
                    ShareCallback cb = new ShareCallback(
                            cab);
                    cb.path = shareDir;
                    cb.file = itm;
                    cb.cancelled = true;
                    CloudFileManager.startTalririoTask(
                            itm.path, 0, 0, cb);
                } else if (ICab
                        .getShareGroups() == null
                        || ICab
                        .getShareGroups()
                        .isEmpty())
                    cab.showToast(cab
                            .getString(R.string.IBOX_NO_SHAREGROUP));
                else {
                    // Reached only when at least one share group exists; anchor positions the
                    // popup.
                    cab.showSharePopup(anchor, itm,
                            ICab
                                    .getShareGroups());
                }
            }
            break;
            default:
                break;
        }
        cab.dropPopup.dismiss();
    }
}
