/*
 * Holds 380 int constants for view identifiers. Each is named ID_ followed by 7F08 and further hex
 * digits, and they are declared in no numeric order. Every field is a static final int set from a
 * literal, so each is a compile-time constant that the Java compiler copies into each class that
 * reads it, and a changed value reaches those classes only after they are recompiled. The names
 * place these ids in the block that begins at 0x7F080000, apart from the 0x7F03 block used by the
 * layout constants.
 */
package unnamed;

/** Resource identifiers; each name carries its value in hex. */
public final class ViewIds {
    /**
     * To turn a name into its value, note that 0x7F080000 is 2131230720 and the low part 0x60 is
     * 96, so this field holds 2131230816. The layout block starts 327680 lower, at 2130903040
     * (0x7F030000), and its values stop at 2130903153, so a layout id and a view id from these two
     * classes cannot be equal. The string constants begin at 2131099648 (0x7F060000), which is
     * also below this base.
     */
    public static final int ID_7F080060 = 2131230816;
    public static final int ID_7F080019 = 2131230745;
    /**
     * Names use upper-case hex, while Integer.toHexString(2131230973) yields "7f0800fd", so
     * compare without regard to case when matching a logged value to this name. The low part 0xFD
     * is 253, and 2131230720 + 253 gives the declared number.
     */
    public static final int ID_7F0800FD = 2131230973;
    public static final int ID_7F08000E = 2131230734;
    public static final int ID_7F08003D = 2131230781;
    public static final int ID_7F08001B = 2131230747;
    public static final int ID_7F080041 = 2131230785;
    public static final int ID_7F080020 = 2131230752;
    public static final int ID_7F08007B = 2131230843;
    public static final int ID_7F080035 = 2131230773;
    public static final int ID_7F080059 = 2131230809;
    public static final int ID_7F080033 = 2131230771;
    public static final int ID_7F08007A = 2131230842;
    public static final int ID_7F080030 = 2131230768;
    public static final int ID_7F080062 = 2131230818;
    public static final int ID_7F080036 = 2131230774;
    public static final int ID_7F080053 = 2131230803;
    public static final int ID_7F080078 = 2131230840;
    public static final int ID_7F0800D4 = 2131230932;
    public static final int ID_7F08007C = 2131230844;
    public static final int ID_7F080047 = 2131230791;
    public static final int ID_7F0800B5 = 2131230901;
    public static final int ID_7F080052 = 2131230802;
    public static final int ID_7F08004A = 2131230794;
    public static final int ID_7F080031 = 2131230769;
    public static final int ID_7F080049 = 2131230793;
    public static final int ID_7F0800B0 = 2131230896;
    /**
     * 0x99, 0x96, 0x95, 0x9B and 0x97 follow one another here. 0x95 is 149, so its field is
     * 2131230869, one below the 0x96 field on the line before it.
     */
    public static final int ID_7F080099 = 2131230873;
    public static final int ID_7F080096 = 2131230870;
    public static final int ID_7F080095 = 2131230869;
    public static final int ID_7F08009B = 2131230875;
    public static final int ID_7F080097 = 2131230871;
    /**
     * This low part needs three hex digits: 0x172 is 370, so 2131230720 + 370 = 2131231090.
     * Suffixes above 0xFF are plain integers added to the base in the same way, not a separate
     * field.
     */
    public static final int ID_7F080172 = 2131231090;
    public static final int ID_7F08006A = 2131230826;
    public static final int ID_7F08001C = 2131230748;
    public static final int ID_7F080054 = 2131230804;
    public static final int ID_7F0800D6 = 2131230934;
    public static final int ID_7F0800F7 = 2131230967;
    public static final int ID_7F080076 = 2131230838;
    public static final int ID_7F080079 = 2131230841;
    public static final int ID_7F080034 = 2131230772;
    /**
     * 0x13 (19) here and 0x14 (20) ten lines on give 2131230739 and 2131230740. Names one apart in
     * hex differ by exactly one in value, which makes a quick check when editing.
     */
    public static final int ID_7F080013 = 2131230739;
    public static final int ID_7F0800F0 = 2131230960;
    /**
     * 0x106 and 0x107 are 262 and 263, so these two lines hold 2131230982 and 2131230983.
     */
    public static final int ID_7F080106 = 2131230982;
    public static final int ID_7F080107 = 2131230983;
    public static final int ID_7F080061 = 2131230817;
    public static final int ID_7F08016F = 2131231087;
    public static final int ID_7F0800D1 = 2131230929;
    public static final int ID_7F0800E2 = 2131230946;
    public static final int ID_7F080176 = 2131231094;
    public static final int ID_7F080029 = 2131230761;
    public static final int ID_7F080014 = 2131230740;
    public static final int ID_7F0800D3 = 2131230931;
    public static final int ID_7F0800F1 = 2131230961;
    public static final int ID_7F0800F9 = 2131230969;
    public static final int ID_7F080094 = 2131230868;
    public static final int ID_7F080092 = 2131230866;
    public static final int ID_7F080091 = 2131230865;
    public static final int ID_7F08009D = 2131230877;
    public static final int ID_7F08009A = 2131230874;
    public static final int ID_7F08009C = 2131230876;
    public static final int ID_7F08009E = 2131230878;
    /**
     * 0xA7 to 0xA9 (2131230887 to 2131230889) are declared before 0x9F to 0xA6 (2131230879 to
     * 2131230886). A run that looks continuous in the file can still be out of order.
     */
    public static final int ID_7F0800A7 = 2131230887;
    public static final int ID_7F0800A8 = 2131230888;
    public static final int ID_7F0800A9 = 2131230889;
    public static final int ID_7F08009F = 2131230879;
    public static final int ID_7F0800A0 = 2131230880;
    public static final int ID_7F0800A1 = 2131230881;
    public static final int ID_7F0800A2 = 2131230882;
    public static final int ID_7F0800A3 = 2131230883;
    public static final int ID_7F0800A4 = 2131230884;
    public static final int ID_7F0800A5 = 2131230885;
    public static final int ID_7F0800A6 = 2131230886;
    public static final int ID_7F080088 = 2131230856;
    public static final int ID_7F08008C = 2131230860;
    public static final int ID_7F080089 = 2131230857;
    public static final int ID_7F080098 = 2131230872;
    public static final int ID_7F08008D = 2131230861;
    public static final int ID_7F080093 = 2131230867;
    public static final int ID_7F0800B8 = 2131230904;
    /**
     * 0x14E (334, value 2131231054) is followed here by 0x150 to 0x152. 0x14F, the value
     * 2131231055 between them, is declared further down.
     */
    public static final int ID_7F08014E = 2131231054;
    public static final int ID_7F080150 = 2131231056;
    public static final int ID_7F080151 = 2131231057;
    public static final int ID_7F080152 = 2131231058;
    public static final int ID_7F0800D8 = 2131230936;
    public static final int ID_7F080064 = 2131230820;
    public static final int ID_7F0800DF = 2131230943;
    public static final int ID_7F080145 = 2131231045;
    public static final int ID_7F080147 = 2131231047;
    public static final int ID_7F0800E1 = 2131230945;
    public static final int ID_7F0800DA = 2131230938;
    public static final int ID_7F08003E = 2131230782;
    public static final int ID_7F080143 = 2131231043;
    public static final int ID_7F08001E = 2131230750;
    /**
     * Small suffixes convert directly: 0x04 and 0x05 give 2131230724 and 2131230725.
     */
    public static final int ID_7F080004 = 2131230724;
    public static final int ID_7F080005 = 2131230725;
    public static final int ID_7F0800DE = 2131230942;
    public static final int ID_7F0800EF = 2131230959;
    public static final int ID_7F080169 = 2131231081;
    public static final int ID_7F0800E5 = 2131230949;
    public static final int ID_7F080168 = 2131231080;
    public static final int ID_7F080167 = 2131231079;
    public static final int ID_7F0800E0 = 2131230944;
    public static final int ID_7F0800E7 = 2131230951;
    public static final int ID_7F0800F3 = 2131230963;
    public static final int ID_7F08011D = 2131231005;
    public static final int ID_7F0800D2 = 2131230930;
    public static final int ID_7F08016E = 2131231086;
    public static final int ID_7F08014C = 2131231052;
    public static final int ID_7F0800AD = 2131230893;
    /**
     * 0x10 is sixteen, so this is 2131230736. Reading the suffix as decimal ten would give
     * 2131230730, which is the value of the 0x0A field instead.
     */
    public static final int ID_7F080010 = 2131230736;
    public static final int ID_7F080138 = 2131231032;
    public static final int ID_7F080137 = 2131231031;
    public static final int ID_7F080136 = 2131231030;
    public static final int ID_7F08012B = 2131231019;
    public static final int ID_7F080124 = 2131231012;
    public static final int ID_7F080122 = 2131231010;
    public static final int ID_7F080012 = 2131230738;
    public static final int ID_7F080177 = 2131231095;
    public static final int ID_7F08004B = 2131230795;
    public static final int ID_7F08013F = 2131231039;
    public static final int ID_7F080022 = 2131230754;
    /**
     * 0x01, 0x02 and 0x03 give 2131230721 to 2131230723. The zero entry that comes just before
     * them in numeric order is declared near the end of the class.
     */
    public static final int ID_7F080001 = 2131230721;
    public static final int ID_7F080002 = 2131230722;
    public static final int ID_7F080003 = 2131230723;
    public static final int ID_7F080026 = 2131230758;
    public static final int ID_7F080017 = 2131230743;
    public static final int ID_7F0800AE = 2131230894;
    public static final int ID_7F08015A = 2131231066;
    public static final int ID_7F080100 = 2131230976;
    public static final int ID_7F08014D = 2131231053;
    public static final int ID_7F08014F = 2131231055;
    public static final int ID_7F0800B3 = 2131230899;
    public static final int ID_7F080114 = 2131230996;
    public static final int ID_7F08010C = 2131230988;
    public static final int ID_7F08010B = 2131230987;
    public static final int ID_7F080108 = 2131230984;
    public static final int ID_7F0800F6 = 2131230966;
    public static final int ID_7F080090 = 2131230864;
    public static final int ID_7F080068 = 2131230824;
    public static final int ID_7F080126 = 2131231014;
    public static final int ID_7F080032 = 2131230770;
    public static final int ID_7F080038 = 2131230776;
    public static final int ID_7F080037 = 2131230775;
    public static final int ID_7F080050 = 2131230800;
    public static final int ID_7F0800CC = 2131230924;
    public static final int ID_7F0800CA = 2131230922;
    public static final int ID_7F0800C9 = 2131230921;
    public static final int ID_7F0800CB = 2131230923;
    public static final int ID_7F0800CD = 2131230925;
    /**
     * 0x178 is 376, giving 2131231096. For comparison, 0x17A and 0x17B, declared elsewhere, are
     * 2131231098 and 2131231099.
     */
    public static final int ID_7F080178 = 2131231096;
    public static final int ID_7F080125 = 2131231013;
    public static final int ID_7F080067 = 2131230823;
    public static final int ID_7F080086 = 2131230854;
    public static final int ID_7F08006E = 2131230830;
    public static final int ID_7F080075 = 2131230837;
    public static final int ID_7F08006D = 2131230829;
    public static final int ID_7F0800AF = 2131230895;
    public static final int ID_7F0800BD = 2131230909;
    public static final int ID_7F0800DD = 2131230941;
    public static final int ID_7F08008B = 2131230859;
    public static final int ID_7F080101 = 2131230977;
    public static final int ID_7F080103 = 2131230979;
    public static final int ID_7F08006F = 2131230831;
    public static final int ID_7F080070 = 2131230832;
    public static final int ID_7F080043 = 2131230787;
    public static final int ID_7F08003B = 2131230779;
    public static final int ID_7F080129 = 2131231017;
    public static final int ID_7F08012A = 2131231018;
    public static final int ID_7F080142 = 2131231042;
    public static final int ID_7F08005F = 2131230815;
    public static final int ID_7F08002B = 2131230763;
    public static final int ID_7F0800DC = 2131230940;
    public static final int ID_7F0800AA = 2131230890;
    public static final int ID_7F080087 = 2131230855;
    public static final int ID_7F08016B = 2131231083;
    public static final int ID_7F0800F8 = 2131230968;
    public static final int ID_7F08012C = 2131231020;
    /**
     * 0x110 (272, value 2131230992) is listed ahead of 0x10D to 0x10F (2131230989 to 2131230991),
     * which the next lines hold, before the run goes on at 0x111.
     */
    public static final int ID_7F080110 = 2131230992;
    public static final int ID_7F08010D = 2131230989;
    public static final int ID_7F08010E = 2131230990;
    public static final int ID_7F08010F = 2131230991;
    public static final int ID_7F080111 = 2131230993;
    public static final int ID_7F080112 = 2131230994;
    public static final int ID_7F080113 = 2131230995;
    public static final int ID_7F0800B4 = 2131230900;
    public static final int ID_7F0800FA = 2131230970;
    public static final int ID_7F08001F = 2131230751;
    public static final int ID_7F08007E = 2131230846;
    public static final int ID_7F08007F = 2131230847;
    public static final int ID_7F080081 = 2131230849;
    public static final int ID_7F080080 = 2131230848;
    public static final int ID_7F0800F5 = 2131230965;
    public static final int ID_7F08014A = 2131231050;
    public static final int ID_7F08007D = 2131230845;
    public static final int ID_7F080006 = 2131230726;
    public static final int ID_7F080072 = 2131230834;
    public static final int ID_7F08008A = 2131230858;
    public static final int ID_7F08011F = 2131231007;
    public static final int ID_7F080105 = 2131230981;
    public static final int ID_7F080141 = 2131231041;
    public static final int ID_7F08001D = 2131230749;
    /**
     * 0x17B is 379, so this field is 2131231099. Every literal in this class is a ten-digit number
     * starting with 2131, so each is positive and well below Integer.MAX_VALUE (2147483647).
     */
    public static final int ID_7F08017B = 2131231099;
    public static final int ID_7F08004F = 2131230799;
    public static final int ID_7F08003C = 2131230780;
    public static final int ID_7F0800CF = 2131230927;
    public static final int ID_7F080171 = 2131231089;
    public static final int ID_7F080170 = 2131231088;
    public static final int ID_7F080139 = 2131231033;
    public static final int ID_7F08000F = 2131230735;
    public static final int ID_7F08013B = 2131231035;
    public static final int ID_7F080166 = 2131231078;
    public static final int ID_7F0800BB = 2131230907;
    public static final int ID_7F0800BC = 2131230908;
    public static final int ID_7F0800BA = 2131230906;
    public static final int ID_7F0800B6 = 2131230902;
    public static final int ID_7F0800B9 = 2131230905;
    /**
     * This group runs 0xC2, 0xC8, 0xBE and onward in mixed order. 0xC2 is 194, giving 2131230914,
     * and 0xBE is 190, giving 2131230910.
     */
    public static final int ID_7F0800C2 = 2131230914;
    public static final int ID_7F0800C8 = 2131230920;
    public static final int ID_7F0800BE = 2131230910;
    public static final int ID_7F0800C3 = 2131230915;
    public static final int ID_7F0800C6 = 2131230918;
    public static final int ID_7F0800C1 = 2131230913;
    public static final int ID_7F0800C4 = 2131230916;
    public static final int ID_7F0800C5 = 2131230917;
    public static final int ID_7F0800C7 = 2131230919;
    public static final int ID_7F0800BF = 2131230911;
    public static final int ID_7F0800C0 = 2131230912;
    public static final int ID_7F080083 = 2131230851;
    public static final int ID_7F080082 = 2131230850;
    public static final int ID_7F08015E = 2131231070;
    public static final int ID_7F080021 = 2131230753;
    public static final int ID_7F0800DB = 2131230939;
    public static final int ID_7F080027 = 2131230759;
    public static final int ID_7F080160 = 2131231072;
    public static final int ID_7F080164 = 2131231076;
    public static final int ID_7F080162 = 2131231074;
    public static final int ID_7F080163 = 2131231075;
    public static final int ID_7F0800B1 = 2131230897;
    public static final int ID_7F08005C = 2131230812;
    public static final int ID_7F0800E4 = 2131230948;
    public static final int ID_7F080016 = 2131230742;
    public static final int ID_7F080015 = 2131230741;
    public static final int ID_7F0800FB = 2131230971;
    public static final int ID_7F08004C = 2131230796;
    public static final int ID_7F080173 = 2131231091;
    public static final int ID_7F080109 = 2131230985;
    public static final int ID_7F080073 = 2131230835;
    public static final int ID_7F08006B = 2131230827;
    public static final int ID_7F080117 = 2131230999;
    public static final int ID_7F080119 = 2131231001;
    public static final int ID_7F08011A = 2131231002;
    public static final int ID_7F080118 = 2131231000;
    public static final int ID_7F08011B = 2131231003;
    public static final int ID_7F080165 = 2131231077;
    /**
     * 0x07 (2131230727), 0x08 and 0x09 are spread over several lines, with other ids declared
     * between them.
     */
    public static final int ID_7F080007 = 2131230727;
    public static final int ID_7F080071 = 2131230833;
    public static final int ID_7F08015C = 2131231068;
    public static final int ID_7F080044 = 2131230788;
    public static final int ID_7F080008 = 2131230728;
    public static final int ID_7F08011E = 2131231006;
    public static final int ID_7F080009 = 2131230729;
    public static final int ID_7F080120 = 2131231008;
    public static final int ID_7F0800CE = 2131230926;
    public static final int ID_7F08004D = 2131230797;
    /**
     * Being constant expressions, these fields may be used as case labels in a switch. Two labels
     * of equal value in one switch are a compile error, which catches a duplicated id at build
     * time. 0xEE is 238, so this field is 2131230958.
     */
    public static final int ID_7F0800EE = 2131230958;
    public static final int ID_7F080065 = 2131230821;
    public static final int ID_7F080069 = 2131230825;
    public static final int ID_7F080066 = 2131230822;
    public static final int ID_7F080074 = 2131230836;
    public static final int ID_7F080045 = 2131230789;
    public static final int ID_7F0800AB = 2131230891;
    public static final int ID_7F0800AC = 2131230892;
    public static final int ID_7F08010A = 2131230986;
    public static final int ID_7F080127 = 2131231015;
    public static final int ID_7F08002F = 2131230767;
    public static final int ID_7F08016A = 2131231082;
    public static final int ID_7F08002A = 2131230762;
    public static final int ID_7F080051 = 2131230801;
    public static final int ID_7F080023 = 2131230755;
    public static final int ID_7F0800FF = 2131230975;
    public static final int ID_7F0800EC = 2131230956;
    public static final int ID_7F0800EB = 2131230955;
    public static final int ID_7F0800E3 = 2131230947;
    public static final int ID_7F0800ED = 2131230957;
    public static final int ID_7F08016D = 2131231085;
    public static final int ID_7F08006C = 2131230828;
    public static final int ID_7F0800E9 = 2131230953;
    public static final int ID_7F08002D = 2131230765;
    public static final int ID_7F0800EA = 2131230954;
    public static final int ID_7F080018 = 2131230744;
    public static final int ID_7F0800B2 = 2131230898;
    public static final int ID_7F080085 = 2131230853;
    public static final int ID_7F08000C = 2131230732;
    public static final int ID_7F0800FE = 2131230974;
    public static final int ID_7F080157 = 2131231063;
    public static final int ID_7F080140 = 2131231040;
    public static final int ID_7F08015B = 2131231067;
    public static final int ID_7F080153 = 2131231059;
    public static final int ID_7F08015F = 2131231071;
    public static final int ID_7F080161 = 2131231073;
    public static final int ID_7F08014B = 2131231051;
    public static final int ID_7F08013A = 2131231034;
    public static final int ID_7F08013C = 2131231036;
    public static final int ID_7F08015D = 2131231069;
    public static final int ID_7F080159 = 2131231065;
    public static final int ID_7F080155 = 2131231061;
    /**
     * 0x17A is 378, giving 2131231098.
     */
    public static final int ID_7F08017A = 2131231098;
    public static final int ID_7F080154 = 2131231060;
    public static final int ID_7F08013E = 2131231038;
    public static final int ID_7F0800F2 = 2131230962;
    public static final int ID_7F080158 = 2131231064;
    public static final int ID_7F080102 = 2131230978;
    public static final int ID_7F080104 = 2131230980;
    public static final int ID_7F080039 = 2131230777;
    public static final int ID_7F080063 = 2131230819;
    public static final int ID_7F08003A = 2131230778;
    public static final int ID_7F08005B = 2131230811;
    /**
     * 0x0A and 0x0B are 10 and 11, giving 2131230730 and 2131230731.
     */
    public static final int ID_7F08000A = 2131230730;
    public static final int ID_7F08000B = 2131230731;
    public static final int ID_7F08011C = 2131231004;
    public static final int ID_7F080058 = 2131230808;
    public static final int ID_7F080121 = 2131231009;
    public static final int ID_7F080024 = 2131230756;
    /**
     * This cluster spans 0x12D (301, value 2131231021) to 0x135 (309, value 2131231029). It is
     * declared in the order 0x134, 0x133, 0x12D, 0x131, 0x135, 0x12E, 0x12F, 0x130, 0x132.
     */
    public static final int ID_7F080134 = 2131231028;
    public static final int ID_7F080133 = 2131231027;
    public static final int ID_7F08012D = 2131231021;
    public static final int ID_7F080131 = 2131231025;
    public static final int ID_7F080135 = 2131231029;
    public static final int ID_7F08012E = 2131231022;
    public static final int ID_7F08012F = 2131231023;
    public static final int ID_7F080130 = 2131231024;
    public static final int ID_7F080132 = 2131231026;
    public static final int ID_7F080042 = 2131230786;
    /**
     * 0x11 is 17, giving 2131230737.
     */
    public static final int ID_7F080011 = 2131230737;
    public static final int ID_7F080148 = 2131231048;
    public static final int ID_7F080149 = 2131231049;
    public static final int ID_7F080116 = 2131230998;
    public static final int ID_7F08002E = 2131230766;
    public static final int ID_7F080174 = 2131231092;
    public static final int ID_7F080028 = 2131230760;
    public static final int ID_7F08003F = 2131230783;
    public static final int ID_7F080056 = 2131230806;
    public static final int ID_7F080175 = 2131231093;
    public static final int ID_7F0800B7 = 2131230903;
    public static final int ID_7F080144 = 2131231044;
    public static final int ID_7F0800E6 = 2131230950;
    public static final int ID_7F080146 = 2131231046;
    public static final int ID_7F08002C = 2131230764;
    public static final int ID_7F0800D0 = 2131230928;
    public static final int ID_7F0800E8 = 2131230952;
    public static final int ID_7F080025 = 2131230757;
    public static final int ID_7F0800D9 = 2131230937;
    public static final int ID_7F08005D = 2131230813;
    public static final int ID_7F080179 = 2131231097;
    public static final int ID_7F080115 = 2131230997;
    public static final int ID_7F0800FC = 2131230972;
    public static final int ID_7F08008E = 2131230862;
    public static final int ID_7F08008F = 2131230863;
    public static final int ID_7F080040 = 2131230784;
    public static final int ID_7F08016C = 2131231084;
    public static final int ID_7F080055 = 2131230805;
    public static final int ID_7F080057 = 2131230807;
    public static final int ID_7F08013D = 2131231037;
    public static final int ID_7F080128 = 2131231016;
    public static final int ID_7F0800D7 = 2131230935;
    public static final int ID_7F080084 = 2131230852;
    public static final int ID_7F08005E = 2131230814;
    /**
     * This is the base itself: a suffix of 000 means the value equals 0x7F080000, which is
     * 2131230720. It is declared here, near the end, rather than first.
     */
    public static final int ID_7F080000 = 2131230720;
    public static final int ID_7F080156 = 2131231062;
    public static final int ID_7F080046 = 2131230790;
    public static final int ID_7F080123 = 2131231011;
    public static final int ID_7F08001A = 2131230746;
    public static final int ID_7F080077 = 2131230839;
    public static final int ID_7F0800D5 = 2131230933;
    public static final int ID_7F08004E = 2131230798;
    public static final int ID_7F0800F4 = 2131230964;
    public static final int ID_7F08005A = 2131230810;
    public static final int ID_7F08000D = 2131230733;
    /**
     * A name and its literal must be changed together, because the compiler does not report a
     * mismatch between them. For this last field, 2131230720 + 0x48 (72) gives the declared
     * 2131230792.
     */
    public static final int ID_7F080048 = 2131230792;
}
