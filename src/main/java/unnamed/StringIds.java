package unnamed;

/** Resource identifiers; each name carries its value in hex. */
public final class StringIds {
    /**
     * The second byte here is 0x06: 2130706432 plus 393216 gives 2131099648.
     */
    public static final int STRING_7F060000 = 2131099648;
    public static final int STRING_7F060001 = 2131099649;
    public static final int STRING_7F060002 = 2131099650;
}
