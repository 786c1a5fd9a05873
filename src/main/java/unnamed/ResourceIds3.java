/*
 * Holds seventy-two int constants. Each is a compile-time constant, so Java copies its value into
 * every class that reads it, and a changed value takes effect there only after those classes are
 * recompiled.
 */
package unnamed;

/**
 * Has no members but these fields. The 72 values are all distinct and together fill the range
 * 2131427328 to 2131427399 with no gaps, each number used exactly once.
 */
public final class ResourceIds3 {
	/**
	 * Names are numbered in an order unrelated to value: resourceId01 sits 41 above the lowest
	 * value, so one constant cannot be inferred from a neighbour's name.
	 */
	public static final int resourceId01 = 2131427369;
	public static final int resourceId02 = 2131427372;
	public static final int resourceId03 = 2131427371;
	public static final int resourceId04 = 2131427378;
	public static final int resourceId05 = 2131427361;
	public static final int resourceId06 = 2131427358;
	public static final int resourceId07 = 2131427359;
	public static final int resourceId08 = 2131427384;
	public static final int resourceId09 = 2131427363;
	public static final int resourceId10 = 2131427364;
	public static final int resourceId11 = 2131427333;
	public static final int resourceId12 = 2131427366;
	public static final int resourceId13 = 2131427356;
	public static final int resourceId14 = 2131427357;
	public static final int resourceId15 = 2131427386;
	public static final int resourceId16 = 2131427380;
	public static final int resourceId17 = 2131427350;
	public static final int resourceId18 = 2131427347;
	public static final int resourceId19 = 2131427345;
	public static final int resourceId20 = 2131427346;
	public static final int resourceId21 = 2131427349;
	public static final int resourceId22 = 2131427348;
	/**
	 * Holds the highest value, 2131427399, which is 71 above the lowest, matching 72 distinct
	 * values in all.
	 */
	public static final int resourceId23 = 2131427399;
	public static final int resourceId24 = 2131427342;
	public static final int resourceId25 = 2131427343;
	public static final int resourceId26 = 2131427339;
	public static final int resourceId27 = 2131427389;
	public static final int resourceId28 = 2131427340;
	public static final int resourceId29 = 2131427341;
	public static final int resourceId30 = 2131427344;
	public static final int resourceId31 = 2131427336;
	public static final int resourceId32 = 2131427338;
	public static final int resourceId33 = 2131427379;
	public static final int resourceId34 = 2131427354;
	public static final int resourceId35 = 2131427352;
	public static final int resourceId36 = 2131427365;
	public static final int resourceId37 = 2131427396;
	public static final int resourceId38 = 2131427375;
	public static final int resourceId39 = 2131427374;
	public static final int resourceId40 = 2131427330;
	public static final int resourceId41 = 2131427373;
	public static final int resourceId42 = 2131427376;
	public static final int resourceId43 = 2131427387;
	public static final int resourceId44 = 2131427377;
	public static final int resourceId45 = 2131427331;
	public static final int resourceId46 = 2131427360;
	public static final int resourceId47 = 2131427337;
	/**
	 * Holds the lowest value, 2131427328; resourceId58 is one above it and resourceId40 two above,
	 * showing how the names are scrambled against the values.
	 */
	public static final int resourceId48 = 2131427328;
	public static final int resourceId49 = 2131427393;
	public static final int resourceId50 = 2131427334;
	public static final int resourceId51 = 2131427335;
	public static final int resourceId52 = 2131427392;
	public static final int resourceId53 = 2131427397;
	public static final int resourceId54 = 2131427390;
	public static final int resourceId55 = 2131427394;
	public static final int resourceId56 = 2131427395;
	public static final int resourceId57 = 2131427388;
	public static final int resourceId58 = 2131427329;
	public static final int resourceId59 = 2131427391;
	public static final int resourceId60 = 2131427351;
	public static final int resourceId61 = 2131427398;
	public static final int resourceId62 = 2131427381;
	public static final int resourceId63 = 2131427367;
	public static final int resourceId64 = 2131427332;
	public static final int resourceId65 = 2131427355;
	public static final int resourceId66 = 2131427353;
	public static final int resourceId67 = 2131427362;
	public static final int resourceId68 = 2131427385;
	public static final int resourceId69 = 2131427383;
	public static final int resourceId70 = 2131427382;
	public static final int resourceId71 = 2131427368;
	/**
	 * Declared last but only 42 above the lowest. Since no value repeats, swapping two values here
	 * would silently swap what readers of those names receive.
	 */
	public static final int resourceId72 = 2131427370;
}
