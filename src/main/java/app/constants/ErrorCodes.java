/*
 * Defines a flat table of int error codes as public static final fields, each named ERROR_
 * followed by the digits of its own value, so ERROR_26729 holds 26729 and ERROR_260370 holds
 * 260370. There are no methods, no instance state and no calls among members; other code reads the
 * constants directly. Each field is a compile-time constant, so javac copies its value into every
 * class that uses it, and a changed value reaches those classes only after they are recompiled.
 * The fields are declared in runs whose order does not follow the values, so finding whether a
 * code exists means searching the whole class.
 */
package app.constants;

import java.io.Serializable;

/**
 * Being final, the class cannot be subclassed. It implements Serializable but declares no instance
 * fields, and static fields are never written into serialized state, so a serialized instance
 * carries no field data. Because every name spells its value, keeping that pattern when adding a
 * code lets the compiler reject a repeated value, since it reports a duplicate field name. A value
 * given under a new, differently spelled name would get no such check.
 */
public final class ErrorCodes implements Serializable {
    /**
     * This run covers 26729 through 26754 with every value present. It is declared ahead of the
     * lower run 26703 through 26728 that follows it, the first sign that declaration order does
     * not track numeric order.
     */
    public static final int ERROR_26729 = 26729;
    public static final int ERROR_26730 = 26730;
    public static final int ERROR_26731 = 26731;
    public static final int ERROR_26732 = 26732;
    public static final int ERROR_26733 = 26733;
    public static final int ERROR_26734 = 26734;
    public static final int ERROR_26735 = 26735;
    public static final int ERROR_26736 = 26736;
    public static final int ERROR_26737 = 26737;
    public static final int ERROR_26738 = 26738;
    public static final int ERROR_26739 = 26739;
    public static final int ERROR_26740 = 26740;
    public static final int ERROR_26741 = 26741;
    public static final int ERROR_26742 = 26742;
    public static final int ERROR_26743 = 26743;
    public static final int ERROR_26744 = 26744;
    public static final int ERROR_26745 = 26745;
    public static final int ERROR_26746 = 26746;
    public static final int ERROR_26747 = 26747;
    public static final int ERROR_26748 = 26748;
    public static final int ERROR_26749 = 26749;
    public static final int ERROR_26750 = 26750;
    public static final int ERROR_26751 = 26751;
    public static final int ERROR_26752 = 26752;
    public static final int ERROR_26753 = 26753;
    public static final int ERROR_26754 = 26754;
    /**
     * This run covers 26703 through 26728 with no value skipped. Together with the run above it,
     * every value from 26703 to 26754 has a constant. No constant holds 26702, so the lower runs
     * declared near the end of the class stop at 26701.
     */
    public static final int ERROR_26703 = 26703;
    public static final int ERROR_26704 = 26704;
    public static final int ERROR_26705 = 26705;
    public static final int ERROR_26706 = 26706;
    public static final int ERROR_26707 = 26707;
    public static final int ERROR_26708 = 26708;
    public static final int ERROR_26709 = 26709;
    public static final int ERROR_26710 = 26710;
    public static final int ERROR_26711 = 26711;
    public static final int ERROR_26712 = 26712;
    public static final int ERROR_26713 = 26713;
    public static final int ERROR_26714 = 26714;
    public static final int ERROR_26715 = 26715;
    public static final int ERROR_26716 = 26716;
    public static final int ERROR_26717 = 26717;
    public static final int ERROR_26718 = 26718;
    public static final int ERROR_26719 = 26719;
    public static final int ERROR_26720 = 26720;
    public static final int ERROR_26721 = 26721;
    public static final int ERROR_26722 = 26722;
    public static final int ERROR_26723 = 26723;
    public static final int ERROR_26724 = 26724;
    public static final int ERROR_26725 = 26725;
    public static final int ERROR_26726 = 26726;
    public static final int ERROR_26727 = 26727;
    public static final int ERROR_26728 = 26728;
    /**
     * This run climbs from 26781 to 26806 with four values absent: 26787, 26788, 26792 and 26796
     * have no constant. For example, ERROR_26786 is directly followed by ERROR_26789. A search for
     * one of those four values finds nothing in the class.
     */
    public static final int ERROR_26781 = 26781;
    public static final int ERROR_26782 = 26782;
    public static final int ERROR_26783 = 26783;
    public static final int ERROR_26784 = 26784;
    public static final int ERROR_26785 = 26785;
    public static final int ERROR_26786 = 26786;
    public static final int ERROR_26789 = 26789;
    public static final int ERROR_26790 = 26790;
    public static final int ERROR_26791 = 26791;
    public static final int ERROR_26793 = 26793;
    public static final int ERROR_26794 = 26794;
    public static final int ERROR_26795 = 26795;
    public static final int ERROR_26797 = 26797;
    public static final int ERROR_26798 = 26798;
    public static final int ERROR_26799 = 26799;
    public static final int ERROR_26800 = 26800;
    public static final int ERROR_26801 = 26801;
    public static final int ERROR_26802 = 26802;
    public static final int ERROR_26803 = 26803;
    public static final int ERROR_26804 = 26804;
    public static final int ERROR_26805 = 26805;
    public static final int ERROR_26806 = 26806;
    /**
     * This run covers 26755 through 26776 in full, then ERROR_26778 and ERROR_26780 only, so 26777
     * and 26779 have no constant. Combined with the run above it, values from 26755 to 26806 are
     * all present except those two and the four noted there.
     */
    public static final int ERROR_26755 = 26755;
    public static final int ERROR_26756 = 26756;
    public static final int ERROR_26757 = 26757;
    public static final int ERROR_26758 = 26758;
    public static final int ERROR_26759 = 26759;
    public static final int ERROR_26760 = 26760;
    public static final int ERROR_26761 = 26761;
    public static final int ERROR_26762 = 26762;
    public static final int ERROR_26763 = 26763;
    public static final int ERROR_26764 = 26764;
    public static final int ERROR_26765 = 26765;
    public static final int ERROR_26766 = 26766;
    public static final int ERROR_26767 = 26767;
    public static final int ERROR_26768 = 26768;
    public static final int ERROR_26769 = 26769;
    public static final int ERROR_26770 = 26770;
    public static final int ERROR_26771 = 26771;
    public static final int ERROR_26772 = 26772;
    public static final int ERROR_26773 = 26773;
    public static final int ERROR_26774 = 26774;
    public static final int ERROR_26775 = 26775;
    public static final int ERROR_26776 = 26776;
    public static final int ERROR_26778 = 26778;
    public static final int ERROR_26780 = 26780;
    /**
     * This run holds 26833 through 26838 and then 26841 through 26858; 26839 and 26840 have no
     * constant.
     */
    public static final int ERROR_26833 = 26833;
    public static final int ERROR_26834 = 26834;
    public static final int ERROR_26835 = 26835;
    public static final int ERROR_26836 = 26836;
    public static final int ERROR_26837 = 26837;
    public static final int ERROR_26838 = 26838;
    public static final int ERROR_26841 = 26841;
    public static final int ERROR_26842 = 26842;
    public static final int ERROR_26843 = 26843;
    public static final int ERROR_26844 = 26844;
    public static final int ERROR_26845 = 26845;
    public static final int ERROR_26846 = 26846;
    public static final int ERROR_26847 = 26847;
    public static final int ERROR_26848 = 26848;
    public static final int ERROR_26849 = 26849;
    public static final int ERROR_26850 = 26850;
    public static final int ERROR_26851 = 26851;
    public static final int ERROR_26852 = 26852;
    public static final int ERROR_26853 = 26853;
    public static final int ERROR_26854 = 26854;
    public static final int ERROR_26855 = 26855;
    public static final int ERROR_26856 = 26856;
    public static final int ERROR_26857 = 26857;
    public static final int ERROR_26858 = 26858;
    /**
     * This run covers 26807 through 26832, twenty-six values with none skipped. It fills the space
     * between the run ending at 26806 and the one starting at 26833 declared just above.
     */
    public static final int ERROR_26807 = 26807;
    public static final int ERROR_26808 = 26808;
    public static final int ERROR_26809 = 26809;
    public static final int ERROR_26810 = 26810;
    public static final int ERROR_26811 = 26811;
    public static final int ERROR_26812 = 26812;
    public static final int ERROR_26813 = 26813;
    public static final int ERROR_26814 = 26814;
    public static final int ERROR_26815 = 26815;
    public static final int ERROR_26816 = 26816;
    public static final int ERROR_26817 = 26817;
    public static final int ERROR_26818 = 26818;
    public static final int ERROR_26819 = 26819;
    public static final int ERROR_26820 = 26820;
    public static final int ERROR_26821 = 26821;
    public static final int ERROR_26822 = 26822;
    public static final int ERROR_26823 = 26823;
    public static final int ERROR_26824 = 26824;
    public static final int ERROR_26825 = 26825;
    public static final int ERROR_26826 = 26826;
    public static final int ERROR_26827 = 26827;
    public static final int ERROR_26828 = 26828;
    public static final int ERROR_26829 = 26829;
    public static final int ERROR_26830 = 26830;
    public static final int ERROR_26831 = 26831;
    public static final int ERROR_26832 = 26832;
    /**
     * This short run holds ERROR_26885 and then 26888 through 26898; 26886 and 26887 have no
     * constant. The value after 26898 is 26899, which is declared much further down, not here.
     */
    public static final int ERROR_26885 = 26885;
    public static final int ERROR_26888 = 26888;
    public static final int ERROR_26889 = 26889;
    public static final int ERROR_26890 = 26890;
    public static final int ERROR_26891 = 26891;
    public static final int ERROR_26892 = 26892;
    public static final int ERROR_26893 = 26893;
    public static final int ERROR_26894 = 26894;
    public static final int ERROR_26895 = 26895;
    public static final int ERROR_26896 = 26896;
    public static final int ERROR_26897 = 26897;
    public static final int ERROR_26898 = 26898;
    /**
     * This run covers 26859 through 26884 in full. It sits between the run ending at 26858 and
     * ERROR_26885, so values from 26703 to 26898 are present except 26777, 26779, 26787, 26788,
     * 26792, 26796, 26839, 26840, 26886 and 26887.
     */
    public static final int ERROR_26859 = 26859;
    public static final int ERROR_26860 = 26860;
    public static final int ERROR_26861 = 26861;
    public static final int ERROR_26862 = 26862;
    public static final int ERROR_26863 = 26863;
    public static final int ERROR_26864 = 26864;
    public static final int ERROR_26865 = 26865;
    public static final int ERROR_26866 = 26866;
    public static final int ERROR_26867 = 26867;
    public static final int ERROR_26868 = 26868;
    public static final int ERROR_26869 = 26869;
    public static final int ERROR_26870 = 26870;
    public static final int ERROR_26871 = 26871;
    public static final int ERROR_26872 = 26872;
    public static final int ERROR_26873 = 26873;
    public static final int ERROR_26874 = 26874;
    public static final int ERROR_26875 = 26875;
    public static final int ERROR_26876 = 26876;
    public static final int ERROR_26877 = 26877;
    public static final int ERROR_26878 = 26878;
    public static final int ERROR_26879 = 26879;
    public static final int ERROR_26880 = 26880;
    public static final int ERROR_26881 = 26881;
    public static final int ERROR_26882 = 26882;
    public static final int ERROR_26883 = 26883;
    public static final int ERROR_26884 = 26884;
    /**
     * This run mixes two ranges. ERROR_28032 and ERROR_28033 are followed by ERROR_27355 and
     * ERROR_27356, and then 28034 through 28042 resume. ERROR_28032 through ERROR_28042 continue
     * the 28005 range declared near the end of the class, so those values are split across two
     * places.
     */
    public static final int ERROR_28032 = 28032;
    public static final int ERROR_28033 = 28033;
    public static final int ERROR_27355 = 27355;
    public static final int ERROR_27356 = 27356;
    public static final int ERROR_28034 = 28034;
    public static final int ERROR_28035 = 28035;
    public static final int ERROR_28036 = 28036;
    public static final int ERROR_28037 = 28037;
    public static final int ERROR_28038 = 28038;
    public static final int ERROR_28039 = 28039;
    public static final int ERROR_28040 = 28040;
    public static final int ERROR_28041 = 28041;
    public static final int ERROR_28042 = 28042;
    /**
     * This run covers 28077 through 28093 with every value present.
     */
    public static final int ERROR_28077 = 28077;
    public static final int ERROR_28078 = 28078;
    public static final int ERROR_28079 = 28079;
    public static final int ERROR_28080 = 28080;
    public static final int ERROR_28081 = 28081;
    public static final int ERROR_28082 = 28082;
    public static final int ERROR_28083 = 28083;
    public static final int ERROR_28084 = 28084;
    public static final int ERROR_28085 = 28085;
    public static final int ERROR_28086 = 28086;
    public static final int ERROR_28087 = 28087;
    public static final int ERROR_28088 = 28088;
    public static final int ERROR_28089 = 28089;
    public static final int ERROR_28090 = 28090;
    public static final int ERROR_28091 = 28091;
    public static final int ERROR_28092 = 28092;
    public static final int ERROR_28093 = 28093;
    /**
     * These constants are scattered values rather than a run. They are 29225, 29805 and 29806,
     * then 29830 through 29838 in full, then 29854.
     */
    public static final int ERROR_29225 = 29225;
    public static final int ERROR_29805 = 29805;
    public static final int ERROR_29806 = 29806;
    public static final int ERROR_29830 = 29830;
    public static final int ERROR_29831 = 29831;
    public static final int ERROR_29832 = 29832;
    public static final int ERROR_29833 = 29833;
    public static final int ERROR_29834 = 29834;
    public static final int ERROR_29835 = 29835;
    public static final int ERROR_29836 = 29836;
    public static final int ERROR_29837 = 29837;
    public static final int ERROR_29838 = 29838;
    public static final int ERROR_29854 = 29854;
    /**
     * The first six-digit values appear here. They are still far below the int maximum of
     * 2147483647, so they fit the same field type. 260370 through 260374 and 260381 through 260383
     * come first, then 260480 and 260481, then 260375 through 260380. Read together, every value
     * from 260370 to 260383 is present, even though they are declared out of order.
     */
    public static final int ERROR_260370 = 260370;
    public static final int ERROR_260371 = 260371;
    public static final int ERROR_260372 = 260372;
    public static final int ERROR_260373 = 260373;
    public static final int ERROR_260374 = 260374;
    public static final int ERROR_260381 = 260381;
    public static final int ERROR_260382 = 260382;
    public static final int ERROR_260383 = 260383;
    public static final int ERROR_260480 = 260480;
    public static final int ERROR_260481 = 260481;
    public static final int ERROR_260375 = 260375;
    public static final int ERROR_260376 = 260376;
    public static final int ERROR_260377 = 260377;
    public static final int ERROR_260378 = 260378;
    public static final int ERROR_260379 = 260379;
    public static final int ERROR_260380 = 260380;
    /**
     * This run covers 28104 through 28122, nineteen values with none skipped.
     */
    public static final int ERROR_28104 = 28104;
    public static final int ERROR_28105 = 28105;
    public static final int ERROR_28106 = 28106;
    public static final int ERROR_28107 = 28107;
    public static final int ERROR_28108 = 28108;
    public static final int ERROR_28109 = 28109;
    public static final int ERROR_28110 = 28110;
    public static final int ERROR_28111 = 28111;
    public static final int ERROR_28112 = 28112;
    public static final int ERROR_28113 = 28113;
    public static final int ERROR_28114 = 28114;
    public static final int ERROR_28115 = 28115;
    public static final int ERROR_28116 = 28116;
    public static final int ERROR_28117 = 28117;
    public static final int ERROR_28118 = 28118;
    public static final int ERROR_28119 = 28119;
    public static final int ERROR_28120 = 28120;
    public static final int ERROR_28121 = 28121;
    public static final int ERROR_28122 = 28122;
    /**
     * This run holds 28151 through 28161, then the lone ERROR_27446, then 28175 through 28186,
     * then 28192 and 28193. The 28187 to 28191 values that would close the run are declared much
     * later. With those and with 28194 to 28197 below, every value from 28175 to 28197 has a
     * constant.
     */
    public static final int ERROR_28151 = 28151;
    public static final int ERROR_28152 = 28152;
    public static final int ERROR_28153 = 28153;
    public static final int ERROR_28154 = 28154;
    public static final int ERROR_28155 = 28155;
    public static final int ERROR_28156 = 28156;
    public static final int ERROR_28157 = 28157;
    public static final int ERROR_28158 = 28158;
    public static final int ERROR_28159 = 28159;
    public static final int ERROR_28160 = 28160;
    public static final int ERROR_28161 = 28161;
    public static final int ERROR_27446 = 27446;
    public static final int ERROR_28175 = 28175;
    public static final int ERROR_28176 = 28176;
    public static final int ERROR_28177 = 28177;
    public static final int ERROR_28178 = 28178;
    public static final int ERROR_28179 = 28179;
    public static final int ERROR_28180 = 28180;
    public static final int ERROR_28181 = 28181;
    public static final int ERROR_28182 = 28182;
    public static final int ERROR_28183 = 28183;
    public static final int ERROR_28184 = 28184;
    public static final int ERROR_28185 = 28185;
    public static final int ERROR_28186 = 28186;
    public static final int ERROR_28192 = 28192;
    public static final int ERROR_28193 = 28193;
    /**
     * This run covers 28130 through 28150 in full, twenty-one values. It is declared after the run
     * starting at 28151, so 28130 through 28161 are all present but split across two runs that
     * appear in reverse order.
     */
    public static final int ERROR_28130 = 28130;
    public static final int ERROR_28131 = 28131;
    public static final int ERROR_28132 = 28132;
    public static final int ERROR_28133 = 28133;
    public static final int ERROR_28134 = 28134;
    public static final int ERROR_28135 = 28135;
    public static final int ERROR_28136 = 28136;
    public static final int ERROR_28137 = 28137;
    public static final int ERROR_28138 = 28138;
    public static final int ERROR_28139 = 28139;
    public static final int ERROR_28140 = 28140;
    public static final int ERROR_28141 = 28141;
    public static final int ERROR_28142 = 28142;
    public static final int ERROR_28143 = 28143;
    public static final int ERROR_28144 = 28144;
    public static final int ERROR_28145 = 28145;
    public static final int ERROR_28146 = 28146;
    public static final int ERROR_28147 = 28147;
    public static final int ERROR_28148 = 28148;
    public static final int ERROR_28149 = 28149;
    public static final int ERROR_28150 = 28150;
    /**
     * ERROR_28194 through ERROR_28197 close the 28175 range. They are followed by 28238 through
     * 28258 in full, with no constant for any value from 28198 to 28237.
     */
    public static final int ERROR_28194 = 28194;
    public static final int ERROR_28195 = 28195;
    public static final int ERROR_28196 = 28196;
    public static final int ERROR_28197 = 28197;
    public static final int ERROR_28238 = 28238;
    public static final int ERROR_28239 = 28239;
    public static final int ERROR_28240 = 28240;
    public static final int ERROR_28241 = 28241;
    public static final int ERROR_28242 = 28242;
    public static final int ERROR_28243 = 28243;
    public static final int ERROR_28244 = 28244;
    public static final int ERROR_28245 = 28245;
    public static final int ERROR_28246 = 28246;
    public static final int ERROR_28247 = 28247;
    public static final int ERROR_28248 = 28248;
    public static final int ERROR_28249 = 28249;
    public static final int ERROR_28250 = 28250;
    public static final int ERROR_28251 = 28251;
    public static final int ERROR_28252 = 28252;
    public static final int ERROR_28253 = 28253;
    public static final int ERROR_28254 = 28254;
    public static final int ERROR_28255 = 28255;
    public static final int ERROR_28256 = 28256;
    public static final int ERROR_28257 = 28257;
    public static final int ERROR_28258 = 28258;
    /**
     * This block interleaves unrelated ranges. It holds ERROR_29133 and 262481 through 262485,
     * then 29004, 29007 and 29009 only, then 28908 through 28910, 29224 and 264792, then 262486
     * through 262493. The 262481 to 262493 range is complete, but it is split around the other
     * values.
     */
    public static final int ERROR_29133 = 29133;
    public static final int ERROR_262481 = 262481;
    public static final int ERROR_262482 = 262482;
    public static final int ERROR_262483 = 262483;
    public static final int ERROR_262484 = 262484;
    public static final int ERROR_262485 = 262485;
    public static final int ERROR_29004 = 29004;
    public static final int ERROR_29007 = 29007;
    public static final int ERROR_29009 = 29009;
    public static final int ERROR_28908 = 28908;
    public static final int ERROR_28909 = 28909;
    public static final int ERROR_28910 = 28910;
    public static final int ERROR_29224 = 29224;
    public static final int ERROR_264792 = 264792;
    public static final int ERROR_262486 = 262486;
    public static final int ERROR_262487 = 262487;
    public static final int ERROR_262488 = 262488;
    public static final int ERROR_262489 = 262489;
    public static final int ERROR_262490 = 262490;
    public static final int ERROR_262491 = 262491;
    public static final int ERROR_262492 = 262492;
    public static final int ERROR_262493 = 262493;
    /**
     * This run covers 28259 through 28270 in full and continues the 28238 range above it.
     * ERROR_28268 is declared before ERROR_28267, so the order here is not strictly ascending even
     * inside a run.
     */
    public static final int ERROR_28259 = 28259;
    public static final int ERROR_28260 = 28260;
    public static final int ERROR_28261 = 28261;
    public static final int ERROR_28262 = 28262;
    public static final int ERROR_28263 = 28263;
    public static final int ERROR_28264 = 28264;
    public static final int ERROR_28265 = 28265;
    public static final int ERROR_28266 = 28266;
    public static final int ERROR_28268 = 28268;
    public static final int ERROR_28267 = 28267;
    public static final int ERROR_28269 = 28269;
    public static final int ERROR_28270 = 28270;
    /**
     * This block holds 260184 through 260188 in full, then the single value 260208.
     */
    public static final int ERROR_260184 = 260184;
    public static final int ERROR_260185 = 260185;
    public static final int ERROR_260186 = 260186;
    public static final int ERROR_260187 = 260187;
    public static final int ERROR_260188 = 260188;
    public static final int ERROR_260208 = 260208;
    /**
     * ERROR_28048 is followed by 28050 through 28058, so 28049 has no constant. After that come
     * 28067 through 28069, then the isolated values 29881, 28726 through 28728, 28570 and 28701.
     */
    public static final int ERROR_28048 = 28048;
    public static final int ERROR_28050 = 28050;
    public static final int ERROR_28051 = 28051;
    public static final int ERROR_28052 = 28052;
    public static final int ERROR_28053 = 28053;
    public static final int ERROR_28054 = 28054;
    public static final int ERROR_28055 = 28055;
    public static final int ERROR_28056 = 28056;
    public static final int ERROR_28057 = 28057;
    public static final int ERROR_28058 = 28058;
    public static final int ERROR_28067 = 28067;
    public static final int ERROR_28068 = 28068;
    public static final int ERROR_28069 = 28069;
    public static final int ERROR_29881 = 29881;
    public static final int ERROR_28726 = 28726;
    public static final int ERROR_28727 = 28727;
    public static final int ERROR_28728 = 28728;
    public static final int ERROR_28570 = 28570;
    public static final int ERROR_28701 = 28701;
    /**
     * This block holds 262263 through 262268 in full, then six values from two nearby ranges in
     * shuffled order: 260741, 260658, 260742, 260743, 260656 and 260657. Taken together, 260656
     * through 260658 and 260741 through 260743 are each complete.
     */
    public static final int ERROR_262263 = 262263;
    public static final int ERROR_262264 = 262264;
    public static final int ERROR_262265 = 262265;
    public static final int ERROR_262266 = 262266;
    public static final int ERROR_262267 = 262267;
    public static final int ERROR_262268 = 262268;
    public static final int ERROR_260741 = 260741;
    public static final int ERROR_260658 = 260658;
    public static final int ERROR_260742 = 260742;
    public static final int ERROR_260743 = 260743;
    public static final int ERROR_260656 = 260656;
    public static final int ERROR_260657 = 260657;
    /**
     * Two ranges are interleaved here. ERROR_28070, then 28655 through 28660, then 28071 through
     * 28076, then 28661 through 28664. Both 28070 to 28076 and 28655 to 28664 end up complete.
     * With the 28067 to 28069 values above, every value from 28067 to 28076 has a constant.
     */
    public static final int ERROR_28070 = 28070;
    public static final int ERROR_28655 = 28655;
    public static final int ERROR_28656 = 28656;
    public static final int ERROR_28657 = 28657;
    public static final int ERROR_28658 = 28658;
    public static final int ERROR_28659 = 28659;
    public static final int ERROR_28660 = 28660;
    public static final int ERROR_28071 = 28071;
    public static final int ERROR_28072 = 28072;
    public static final int ERROR_28073 = 28073;
    public static final int ERROR_28074 = 28074;
    public static final int ERROR_28075 = 28075;
    public static final int ERROR_28076 = 28076;
    public static final int ERROR_28661 = 28661;
    public static final int ERROR_28662 = 28662;
    public static final int ERROR_28663 = 28663;
    public static final int ERROR_28664 = 28664;
    /**
     * This block holds 28502 through 28506, then 28687 and 28679, then 28507 and 28508, then 28681
     * through 28686. The result is that 28502 to 28508 is complete, 28681 to 28687 is complete,
     * and 28679 stands alone with no constant for 28680.
     */
    public static final int ERROR_28502 = 28502;
    public static final int ERROR_28503 = 28503;
    public static final int ERROR_28504 = 28504;
    public static final int ERROR_28505 = 28505;
    public static final int ERROR_28506 = 28506;
    public static final int ERROR_28687 = 28687;
    public static final int ERROR_28679 = 28679;
    public static final int ERROR_28507 = 28507;
    public static final int ERROR_28508 = 28508;
    public static final int ERROR_28681 = 28681;
    public static final int ERROR_28682 = 28682;
    public static final int ERROR_28683 = 28683;
    public static final int ERROR_28684 = 28684;
    public static final int ERROR_28685 = 28685;
    public static final int ERROR_28686 = 28686;
    /**
     * ERROR_28162 starts the 28162 to 28173 range, whose remaining values are declared after this
     * block. Between them come 261080, 29385 through 29389, 29512, and 29552 through 29554. Then
     * 29569 through 29576 appear in shuffled order, starting at 29576 and ending at 29569, but all
     * eight values are present.
     */
    public static final int ERROR_28162 = 28162;
    public static final int ERROR_261080 = 261080;
    public static final int ERROR_29385 = 29385;
    public static final int ERROR_29386 = 29386;
    public static final int ERROR_29387 = 29387;
    public static final int ERROR_29388 = 29388;
    public static final int ERROR_29389 = 29389;
    public static final int ERROR_29512 = 29512;
    public static final int ERROR_29552 = 29552;
    public static final int ERROR_29553 = 29553;
    public static final int ERROR_29554 = 29554;
    public static final int ERROR_29576 = 29576;
    public static final int ERROR_29575 = 29575;
    public static final int ERROR_29574 = 29574;
    public static final int ERROR_29572 = 29572;
    public static final int ERROR_29570 = 29570;
    public static final int ERROR_29571 = 29571;
    public static final int ERROR_29573 = 29573;
    public static final int ERROR_29569 = 29569;
    /**
     * These constants hold 28167 through 28173, then 28163 through 28166. Together with
     * ERROR_28162 declared in the block above, every value from 28162 to 28173 has a constant.
     * 28174 has none, and the next run starts at 28175.
     */
    public static final int ERROR_28167 = 28167;
    public static final int ERROR_28168 = 28168;
    public static final int ERROR_28169 = 28169;
    public static final int ERROR_28170 = 28170;
    public static final int ERROR_28171 = 28171;
    public static final int ERROR_28172 = 28172;
    public static final int ERROR_28173 = 28173;
    public static final int ERROR_28163 = 28163;
    public static final int ERROR_28164 = 28164;
    public static final int ERROR_28165 = 28165;
    public static final int ERROR_28166 = 28166;
    /**
     * Mostly isolated six-digit values, several out of order. 261842 through 261844 are complete.
     * 263202 through 263205 are all present, but 263202 is separated from the other three by
     * 263251 and 264325. 261404 is declared before 261402, and 261403 has no constant. 261637
     * through 261646 are all present, though 261638 comes before 261637 and the unrelated
     * ERROR_29257 sits between them and 261639.
     */
    public static final int ERROR_261842 = 261842;
    public static final int ERROR_261843 = 261843;
    public static final int ERROR_261844 = 261844;
    public static final int ERROR_261848 = 261848;
    public static final int ERROR_261923 = 261923;
    public static final int ERROR_262022 = 262022;
    public static final int ERROR_262546 = 262546;
    public static final int ERROR_262547 = 262547;
    public static final int ERROR_263202 = 263202;
    public static final int ERROR_263251 = 263251;
    public static final int ERROR_264325 = 264325;
    public static final int ERROR_263203 = 263203;
    public static final int ERROR_263204 = 263204;
    public static final int ERROR_263205 = 263205;
    public static final int ERROR_261709 = 261709;
    public static final int ERROR_261242 = 261242;
    public static final int ERROR_261243 = 261243;
    public static final int ERROR_261404 = 261404;
    public static final int ERROR_261402 = 261402;
    public static final int ERROR_261405 = 261405;
    public static final int ERROR_261406 = 261406;
    public static final int ERROR_262056 = 262056;
    public static final int ERROR_261638 = 261638;
    public static final int ERROR_261637 = 261637;
    public static final int ERROR_29257 = 29257;
    public static final int ERROR_261639 = 261639;
    public static final int ERROR_261640 = 261640;
    public static final int ERROR_261641 = 261641;
    public static final int ERROR_261642 = 261642;
    public static final int ERROR_261643 = 261643;
    public static final int ERROR_261644 = 261644;
    public static final int ERROR_261645 = 261645;
    public static final int ERROR_261646 = 261646;
    /**
     * ERROR_27443 through ERROR_27445 join ERROR_27446, which is declared earlier, to make 27443
     * through 27446 complete. ERROR_28187 through ERROR_28191 fill the hole between 28186 and
     * 28192 left in the earlier run.
     */
    public static final int ERROR_27443 = 27443;
    public static final int ERROR_27444 = 27444;
    public static final int ERROR_27445 = 27445;
    public static final int ERROR_28187 = 28187;
    public static final int ERROR_28188 = 28188;
    public static final int ERROR_28189 = 28189;
    public static final int ERROR_28190 = 28190;
    public static final int ERROR_28191 = 28191;
    /**
     * This block starts with 261201, 261399, 261200 and 261199, so 261199 through 261201 are
     * present in reverse order. Scattered 264xxx and 263xxx values follow, then 261761. The block
     * ends with 264090, then 264083, 264082, 264084 through 264087 and 264101. That makes 264082
     * through 264087 complete despite 264083 preceding 264082.
     */
    public static final int ERROR_261201 = 261201;
    public static final int ERROR_261399 = 261399;
    public static final int ERROR_261200 = 261200;
    public static final int ERROR_261199 = 261199;
    public static final int ERROR_264584 = 264584;
    public static final int ERROR_264410 = 264410;
    public static final int ERROR_264582 = 264582;
    public static final int ERROR_264353 = 264353;
    public static final int ERROR_264946 = 264946;
    public static final int ERROR_263250 = 263250;
    public static final int ERROR_263265 = 263265;
    public static final int ERROR_264011 = 264011;
    public static final int ERROR_264100 = 264100;
    public static final int ERROR_261761 = 261761;
    public static final int ERROR_264090 = 264090;
    public static final int ERROR_264083 = 264083;
    public static final int ERROR_264082 = 264082;
    public static final int ERROR_264084 = 264084;
    public static final int ERROR_264085 = 264085;
    public static final int ERROR_264086 = 264086;
    public static final int ERROR_264087 = 264087;
    public static final int ERROR_264101 = 264101;
    /**
     * This block opens a range spread over several runs. ERROR_26955 and ERROR_26956 are declared
     * among 26899 through 26913, ahead of the values they sit between numerically. Together with
     * the runs below, every value from 26899 to 26999 has a constant except 26915. Since 26898
     * ends an earlier run, the span 26703 to 26999 is nearly continuous across the class.
     */
    public static final int ERROR_26955 = 26955;
    public static final int ERROR_26899 = 26899;
    public static final int ERROR_26900 = 26900;
    public static final int ERROR_26901 = 26901;
    public static final int ERROR_26902 = 26902;
    public static final int ERROR_26903 = 26903;
    public static final int ERROR_26904 = 26904;
    public static final int ERROR_26956 = 26956;
    public static final int ERROR_26905 = 26905;
    public static final int ERROR_26906 = 26906;
    public static final int ERROR_26907 = 26907;
    public static final int ERROR_26908 = 26908;
    public static final int ERROR_26909 = 26909;
    public static final int ERROR_26910 = 26910;
    public static final int ERROR_26911 = 26911;
    public static final int ERROR_26912 = 26912;
    public static final int ERROR_26913 = 26913;
    /**
     * This run covers 26939 through 26954 in full. Declared before 26914 through 26938, it is
     * another case where a higher run precedes a lower one.
     */
    public static final int ERROR_26939 = 26939;
    public static final int ERROR_26940 = 26940;
    public static final int ERROR_26941 = 26941;
    public static final int ERROR_26942 = 26942;
    public static final int ERROR_26943 = 26943;
    public static final int ERROR_26944 = 26944;
    public static final int ERROR_26945 = 26945;
    public static final int ERROR_26946 = 26946;
    public static final int ERROR_26947 = 26947;
    public static final int ERROR_26948 = 26948;
    public static final int ERROR_26949 = 26949;
    public static final int ERROR_26950 = 26950;
    public static final int ERROR_26951 = 26951;
    public static final int ERROR_26952 = 26952;
    public static final int ERROR_26953 = 26953;
    public static final int ERROR_26954 = 26954;
    /**
     * This run covers 26957 through 26966 in full and continues past the ERROR_26955 and
     * ERROR_26956 declared at the start of the range.
     */
    public static final int ERROR_26957 = 26957;
    public static final int ERROR_26958 = 26958;
    public static final int ERROR_26959 = 26959;
    public static final int ERROR_26960 = 26960;
    public static final int ERROR_26961 = 26961;
    public static final int ERROR_26962 = 26962;
    public static final int ERROR_26963 = 26963;
    public static final int ERROR_26964 = 26964;
    public static final int ERROR_26965 = 26965;
    public static final int ERROR_26966 = 26966;
    /**
     * ERROR_26914 is followed directly by ERROR_26916, so 26915 has no constant. The run then
     * continues without a break to 26938, where the 26939 run declared above picks up.
     */
    public static final int ERROR_26914 = 26914;
    public static final int ERROR_26916 = 26916;
    public static final int ERROR_26917 = 26917;
    public static final int ERROR_26918 = 26918;
    public static final int ERROR_26919 = 26919;
    public static final int ERROR_26920 = 26920;
    public static final int ERROR_26921 = 26921;
    public static final int ERROR_26922 = 26922;
    public static final int ERROR_26923 = 26923;
    public static final int ERROR_26924 = 26924;
    public static final int ERROR_26925 = 26925;
    public static final int ERROR_26926 = 26926;
    public static final int ERROR_26927 = 26927;
    public static final int ERROR_26928 = 26928;
    public static final int ERROR_26929 = 26929;
    public static final int ERROR_26930 = 26930;
    public static final int ERROR_26931 = 26931;
    public static final int ERROR_26932 = 26932;
    public static final int ERROR_26933 = 26933;
    public static final int ERROR_26934 = 26934;
    public static final int ERROR_26935 = 26935;
    public static final int ERROR_26936 = 26936;
    public static final int ERROR_26937 = 26937;
    public static final int ERROR_26938 = 26938;
    /**
     * This run covers 26967 through 26976 in full. The 26977 to 26999 values that follow are
     * spread over the next several runs.
     */
    public static final int ERROR_26967 = 26967;
    public static final int ERROR_26968 = 26968;
    public static final int ERROR_26969 = 26969;
    public static final int ERROR_26970 = 26970;
    public static final int ERROR_26971 = 26971;
    public static final int ERROR_26972 = 26972;
    public static final int ERROR_26973 = 26973;
    public static final int ERROR_26974 = 26974;
    public static final int ERROR_26975 = 26975;
    public static final int ERROR_26976 = 26976;
    /**
     * ERROR_26096 and ERROR_26097 stand apart from every other range in the class. After them,
     * 28544 and 28545, 26977 and 26978, and 28546 and 28547 alternate in pairs. 26998 and 26999
     * follow, then 28005 and 28007 through 28010; 28006 has no constant.
     */
    public static final int ERROR_26096 = 26096;
    public static final int ERROR_26097 = 26097;
    public static final int ERROR_28544 = 28544;
    public static final int ERROR_28545 = 28545;
    public static final int ERROR_26977 = 26977;
    public static final int ERROR_26978 = 26978;
    public static final int ERROR_28546 = 28546;
    public static final int ERROR_28547 = 28547;
    public static final int ERROR_26998 = 26998;
    public static final int ERROR_26999 = 26999;
    public static final int ERROR_28005 = 28005;
    public static final int ERROR_28007 = 28007;
    public static final int ERROR_28008 = 28008;
    public static final int ERROR_28009 = 28009;
    public static final int ERROR_28010 = 28010;
    /**
     * This run covers 26979 through 26997 in full. It closes the span between ERROR_26978 and
     * ERROR_26998, so that span has every value.
     */
    public static final int ERROR_26979 = 26979;
    public static final int ERROR_26980 = 26980;
    public static final int ERROR_26981 = 26981;
    public static final int ERROR_26982 = 26982;
    public static final int ERROR_26983 = 26983;
    public static final int ERROR_26984 = 26984;
    public static final int ERROR_26985 = 26985;
    public static final int ERROR_26986 = 26986;
    public static final int ERROR_26987 = 26987;
    public static final int ERROR_26988 = 26988;
    public static final int ERROR_26989 = 26989;
    public static final int ERROR_26990 = 26990;
    public static final int ERROR_26991 = 26991;
    public static final int ERROR_26992 = 26992;
    public static final int ERROR_26993 = 26993;
    public static final int ERROR_26994 = 26994;
    public static final int ERROR_26995 = 26995;
    public static final int ERROR_26996 = 26996;
    public static final int ERROR_26997 = 26997;
    /**
     * ERROR_28026 and ERROR_28027, then ERROR_28548, then 28028 through 28031. 28548 completes the
     * 28544 to 28548 range started above. 28026 to 28031 join 28011 to 28025 below and 28032 to
     * 28042 near the top, making every value from 28005 to 28042 present except 28006.
     */
    public static final int ERROR_28026 = 28026;
    public static final int ERROR_28027 = 28027;
    public static final int ERROR_28548 = 28548;
    public static final int ERROR_28028 = 28028;
    public static final int ERROR_28029 = 28029;
    public static final int ERROR_28030 = 28030;
    public static final int ERROR_28031 = 28031;
    /**
     * This run covers 28011 through 28025 in full. It bridges ERROR_28010 and ERROR_28026, which
     * are declared earlier.
     */
    public static final int ERROR_28011 = 28011;
    public static final int ERROR_28012 = 28012;
    public static final int ERROR_28013 = 28013;
    public static final int ERROR_28014 = 28014;
    public static final int ERROR_28015 = 28015;
    public static final int ERROR_28016 = 28016;
    public static final int ERROR_28017 = 28017;
    public static final int ERROR_28018 = 28018;
    public static final int ERROR_28019 = 28019;
    public static final int ERROR_28020 = 28020;
    public static final int ERROR_28021 = 28021;
    public static final int ERROR_28022 = 28022;
    public static final int ERROR_28023 = 28023;
    public static final int ERROR_28024 = 28024;
    public static final int ERROR_28025 = 28025;
    /**
     * This run covers 26470 through 26494, twenty-five values with none skipped. It is the lowest
     * run in the class apart from 26096 and 26097.
     */
    public static final int ERROR_26470 = 26470;
    public static final int ERROR_26471 = 26471;
    public static final int ERROR_26472 = 26472;
    public static final int ERROR_26473 = 26473;
    public static final int ERROR_26474 = 26474;
    public static final int ERROR_26475 = 26475;
    public static final int ERROR_26476 = 26476;
    public static final int ERROR_26477 = 26477;
    public static final int ERROR_26478 = 26478;
    public static final int ERROR_26479 = 26479;
    public static final int ERROR_26480 = 26480;
    public static final int ERROR_26481 = 26481;
    public static final int ERROR_26482 = 26482;
    public static final int ERROR_26483 = 26483;
    public static final int ERROR_26484 = 26484;
    public static final int ERROR_26485 = 26485;
    public static final int ERROR_26486 = 26486;
    public static final int ERROR_26487 = 26487;
    public static final int ERROR_26488 = 26488;
    public static final int ERROR_26489 = 26489;
    public static final int ERROR_26490 = 26490;
    public static final int ERROR_26491 = 26491;
    public static final int ERROR_26492 = 26492;
    public static final int ERROR_26493 = 26493;
    public static final int ERROR_26494 = 26494;
    /**
     * This run covers 26521 through 26546 in full and is declared before 26495 through 26520,
     * which come next.
     */
    public static final int ERROR_26521 = 26521;
    public static final int ERROR_26522 = 26522;
    public static final int ERROR_26523 = 26523;
    public static final int ERROR_26524 = 26524;
    public static final int ERROR_26525 = 26525;
    public static final int ERROR_26526 = 26526;
    public static final int ERROR_26527 = 26527;
    public static final int ERROR_26528 = 26528;
    public static final int ERROR_26529 = 26529;
    public static final int ERROR_26530 = 26530;
    public static final int ERROR_26531 = 26531;
    public static final int ERROR_26532 = 26532;
    public static final int ERROR_26533 = 26533;
    public static final int ERROR_26534 = 26534;
    public static final int ERROR_26535 = 26535;
    public static final int ERROR_26536 = 26536;
    public static final int ERROR_26537 = 26537;
    public static final int ERROR_26538 = 26538;
    public static final int ERROR_26539 = 26539;
    public static final int ERROR_26540 = 26540;
    public static final int ERROR_26541 = 26541;
    public static final int ERROR_26542 = 26542;
    public static final int ERROR_26543 = 26543;
    public static final int ERROR_26544 = 26544;
    public static final int ERROR_26545 = 26545;
    public static final int ERROR_26546 = 26546;
    /**
     * This run covers 26495 through 26520 in full. With the two runs above, values from 26470 to
     * 26546 are all present.
     */
    public static final int ERROR_26495 = 26495;
    public static final int ERROR_26496 = 26496;
    public static final int ERROR_26497 = 26497;
    public static final int ERROR_26498 = 26498;
    public static final int ERROR_26499 = 26499;
    public static final int ERROR_26500 = 26500;
    public static final int ERROR_26501 = 26501;
    public static final int ERROR_26502 = 26502;
    public static final int ERROR_26503 = 26503;
    public static final int ERROR_26504 = 26504;
    public static final int ERROR_26505 = 26505;
    public static final int ERROR_26506 = 26506;
    public static final int ERROR_26507 = 26507;
    public static final int ERROR_26508 = 26508;
    public static final int ERROR_26509 = 26509;
    public static final int ERROR_26510 = 26510;
    public static final int ERROR_26511 = 26511;
    public static final int ERROR_26512 = 26512;
    public static final int ERROR_26513 = 26513;
    public static final int ERROR_26514 = 26514;
    public static final int ERROR_26515 = 26515;
    public static final int ERROR_26516 = 26516;
    public static final int ERROR_26517 = 26517;
    public static final int ERROR_26518 = 26518;
    public static final int ERROR_26519 = 26519;
    public static final int ERROR_26520 = 26520;
    /**
     * This run holds 26573 through 26587, then jumps to 26591; 26588, 26589 and 26590 have no
     * constant.
     */
    public static final int ERROR_26573 = 26573;
    public static final int ERROR_26574 = 26574;
    public static final int ERROR_26575 = 26575;
    public static final int ERROR_26576 = 26576;
    public static final int ERROR_26577 = 26577;
    public static final int ERROR_26578 = 26578;
    public static final int ERROR_26579 = 26579;
    public static final int ERROR_26580 = 26580;
    public static final int ERROR_26581 = 26581;
    public static final int ERROR_26582 = 26582;
    public static final int ERROR_26583 = 26583;
    public static final int ERROR_26584 = 26584;
    public static final int ERROR_26585 = 26585;
    public static final int ERROR_26586 = 26586;
    public static final int ERROR_26587 = 26587;
    public static final int ERROR_26591 = 26591;
    /**
     * This run covers 26547 through 26572 in full. It joins the runs above so that every value
     * from 26470 to 26587 has a constant.
     */
    public static final int ERROR_26547 = 26547;
    public static final int ERROR_26548 = 26548;
    public static final int ERROR_26549 = 26549;
    public static final int ERROR_26550 = 26550;
    public static final int ERROR_26551 = 26551;
    public static final int ERROR_26552 = 26552;
    public static final int ERROR_26553 = 26553;
    public static final int ERROR_26554 = 26554;
    public static final int ERROR_26555 = 26555;
    public static final int ERROR_26556 = 26556;
    public static final int ERROR_26557 = 26557;
    public static final int ERROR_26558 = 26558;
    public static final int ERROR_26559 = 26559;
    public static final int ERROR_26560 = 26560;
    public static final int ERROR_26561 = 26561;
    public static final int ERROR_26562 = 26562;
    public static final int ERROR_26563 = 26563;
    public static final int ERROR_26564 = 26564;
    public static final int ERROR_26565 = 26565;
    public static final int ERROR_26566 = 26566;
    public static final int ERROR_26567 = 26567;
    public static final int ERROR_26568 = 26568;
    public static final int ERROR_26569 = 26569;
    public static final int ERROR_26570 = 26570;
    public static final int ERROR_26571 = 26571;
    public static final int ERROR_26572 = 26572;
    /**
     * This run covers 26625 through 26650 in full, and it is declared before the lower run
     * starting at 26600.
     */
    public static final int ERROR_26625 = 26625;
    public static final int ERROR_26626 = 26626;
    public static final int ERROR_26627 = 26627;
    public static final int ERROR_26628 = 26628;
    public static final int ERROR_26629 = 26629;
    public static final int ERROR_26630 = 26630;
    public static final int ERROR_26631 = 26631;
    public static final int ERROR_26632 = 26632;
    public static final int ERROR_26633 = 26633;
    public static final int ERROR_26634 = 26634;
    public static final int ERROR_26635 = 26635;
    public static final int ERROR_26636 = 26636;
    public static final int ERROR_26637 = 26637;
    public static final int ERROR_26638 = 26638;
    public static final int ERROR_26639 = 26639;
    public static final int ERROR_26640 = 26640;
    public static final int ERROR_26641 = 26641;
    public static final int ERROR_26642 = 26642;
    public static final int ERROR_26643 = 26643;
    public static final int ERROR_26644 = 26644;
    public static final int ERROR_26645 = 26645;
    public static final int ERROR_26646 = 26646;
    public static final int ERROR_26647 = 26647;
    public static final int ERROR_26648 = 26648;
    public static final int ERROR_26649 = 26649;
    public static final int ERROR_26650 = 26650;
    /**
     * This run covers 26600 through 26624 in full. No constant holds any value from 26592 to
     * 26599, between ERROR_26591 and here.
     */
    public static final int ERROR_26600 = 26600;
    public static final int ERROR_26601 = 26601;
    public static final int ERROR_26602 = 26602;
    public static final int ERROR_26603 = 26603;
    public static final int ERROR_26604 = 26604;
    public static final int ERROR_26605 = 26605;
    public static final int ERROR_26606 = 26606;
    public static final int ERROR_26607 = 26607;
    public static final int ERROR_26608 = 26608;
    public static final int ERROR_26609 = 26609;
    public static final int ERROR_26610 = 26610;
    public static final int ERROR_26611 = 26611;
    public static final int ERROR_26612 = 26612;
    public static final int ERROR_26613 = 26613;
    public static final int ERROR_26614 = 26614;
    public static final int ERROR_26615 = 26615;
    public static final int ERROR_26616 = 26616;
    public static final int ERROR_26617 = 26617;
    public static final int ERROR_26618 = 26618;
    public static final int ERROR_26619 = 26619;
    public static final int ERROR_26620 = 26620;
    public static final int ERROR_26621 = 26621;
    public static final int ERROR_26622 = 26622;
    public static final int ERROR_26623 = 26623;
    public static final int ERROR_26624 = 26624;
    /**
     * This run covers 26677 through 26701 in full. It ends one short of ERROR_26703, which opens
     * the class, so 26702 is the only value without a constant between these runs and those.
     */
    public static final int ERROR_26677 = 26677;
    public static final int ERROR_26678 = 26678;
    public static final int ERROR_26679 = 26679;
    public static final int ERROR_26680 = 26680;
    public static final int ERROR_26681 = 26681;
    public static final int ERROR_26682 = 26682;
    public static final int ERROR_26683 = 26683;
    public static final int ERROR_26684 = 26684;
    public static final int ERROR_26685 = 26685;
    public static final int ERROR_26686 = 26686;
    public static final int ERROR_26687 = 26687;
    public static final int ERROR_26688 = 26688;
    public static final int ERROR_26689 = 26689;
    public static final int ERROR_26690 = 26690;
    public static final int ERROR_26691 = 26691;
    public static final int ERROR_26692 = 26692;
    public static final int ERROR_26693 = 26693;
    public static final int ERROR_26694 = 26694;
    public static final int ERROR_26695 = 26695;
    public static final int ERROR_26696 = 26696;
    public static final int ERROR_26697 = 26697;
    public static final int ERROR_26698 = 26698;
    public static final int ERROR_26699 = 26699;
    public static final int ERROR_26700 = 26700;
    public static final int ERROR_26701 = 26701;
    /**
     * This run covers 26651 through 26676 in full and is the last in the class. It fills the space
     * between 26650 and 26677, so every value from 26600 to 26701 has a constant.
     */
    public static final int ERROR_26651 = 26651;
    public static final int ERROR_26652 = 26652;
    public static final int ERROR_26653 = 26653;
    public static final int ERROR_26654 = 26654;
    public static final int ERROR_26655 = 26655;
    public static final int ERROR_26656 = 26656;
    public static final int ERROR_26657 = 26657;
    public static final int ERROR_26658 = 26658;
    public static final int ERROR_26659 = 26659;
    public static final int ERROR_26660 = 26660;
    public static final int ERROR_26661 = 26661;
    public static final int ERROR_26662 = 26662;
    public static final int ERROR_26663 = 26663;
    public static final int ERROR_26664 = 26664;
    public static final int ERROR_26665 = 26665;
    public static final int ERROR_26666 = 26666;
    public static final int ERROR_26667 = 26667;
    public static final int ERROR_26668 = 26668;
    public static final int ERROR_26669 = 26669;
    public static final int ERROR_26670 = 26670;
    public static final int ERROR_26671 = 26671;
    public static final int ERROR_26672 = 26672;
    public static final int ERROR_26673 = 26673;
    public static final int ERROR_26674 = 26674;
    public static final int ERROR_26675 = 26675;
    public static final int ERROR_26676 = 26676;
}
