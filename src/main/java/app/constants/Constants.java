/*
 * Shared int and long constants, with no logic. Many names share a value, such as TYPE_UNKNOWN,
 * CONST_0 and CONST_0_2 through CONST_0_6, which are all 0. A switch over this interface can
 * therefore use only one name per value, because case labels must be distinct.
 */
package app.constants;

public interface Constants {
    int TYPE_UNKNOWN = 0;
    int CONST_0 = 0;
    int CONST_1 = 1;
    int CONST_2 = 2;
    int CONST_3 = 3;
    int CONST_3_2 = 3;
    int CONST_120001 = 120001;
    int CONST_120002 = 120002;
    int CONST_120003 = 120003;
    int CONST_120004 = 120004;
    int CONST_120005 = 120005;
    int CONST_120006 = 120006;
    int CONST_1_2 = 1;
    int CONST_2_2 = 2;
    /**
     * CONST_1L through CONST_2048L are the powers of two 2^0 to 2^11, so they can be ORed into one
     * long bit mask. CONST_0L is the empty mask.
     */
    long CONST_0L = 0L;
    long CONST_1L = 1L;
    long CONST_2L = 2L;
    long CONST_4L = 4L;
    long CONST_8L = 8L;
    long CONST_16L = 16L;
    long CONST_32L = 32L;
    long CONST_64L = 64L;
    long CONST_128L = 128L;
    long CONST_256L = 256L;
    long CONST_512L = 512L;
    long CONST_1024L = 1024L;
    long CONST_2048L = 2048L;
    /**
     * 1048576 is 2^20 and 2097152 is 2^21.
     */
    long CONST_1048576L = 1048576L;
    long CONST_2097152L = 2097152L;
    /**
     * 34359738368 is 2^35. It does not fit in an int, which is why these constants are declared
     * long.
     */
    long CONST_34359738368L = 34359738368L;
    long CONST_180000L = 180000L;
    int CONST_9 = 9;
    int CONST_10 = 10;
    int CONST_12 = 12;
    int CONST_11 = 11;
    int CONST_2_3 = 2;
    int CONST_0_2 = 0;
    int CONST_1_3 = 1;
    int CONST_0_3 = 0;
    int CONST_1_4 = 1;
    int CONST_0_4 = 0;
    int CONST_4 = 4;
    int CONST_1_5 = 1;
    int CONST_2_4 = 2;
    int CONST_110001 = 110001;
    /**
     * 68719476736 is 2^36, the next bit above CONST_34359738368L.
     */
    long CONST_68719476736L = 68719476736L;
    int CONST_0_5 = 0;
    int CONST_1_6 = 1;
    int CONST_2_5 = 2;
    int CONST_3_3 = 3;
    int CONST_4_2 = 4;
    int CONST_5 = 5;
    int CONST_6 = 6;
    int CONST_7 = 7;
    int CONST_0_6 = 0;
    int CONST_1_7 = 1;
    int CONST_1_8 = 1;
    int CONST_2_6 = 2;
    int CONST_3_4 = 3;
    int CONST_1_9 = 1;
    int CONST_2_7 = 2;
    int CONST_8 = 8;
}
