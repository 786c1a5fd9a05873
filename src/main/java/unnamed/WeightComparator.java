/*
 * Orders Info objects by descending mWeight and treats equal weights as equal. compare casts both
 * arguments, so a non-Info value throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

import jni.talririo.com.Info;

public final class WeightComparator implements Comparator {
    public int compareWeight(Info first, Info second) {
        return first.mWeight == second.mWeight ? 0 : (first.mWeight < second.mWeight ? 1 : -1);
    }

    @Override
    public int compare(Object first, Object second) {
        return compareWeight((Info)first, (Info)second);
    }
}
