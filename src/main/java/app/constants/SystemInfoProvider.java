/*
 * Device-information contract with getters for CPU, memory, OS, screen and ABI data. Its four
 * setters declare IllegalArgumentException for values they reject.
 */
package app.constants;

public interface SystemInfoProvider {
    int getCpuCount();

    int getCpuFreq();

    String[] getCpuNames();

    int getMemTotal();

    String getOsVersion();

    int getApiLevel();

    int[] getScreenSizes();

    int getScreenWidth();

    int getScreenHeight();

    int getDensity();

    String[] getAbiList();

    void setLanguage(String lang) throws IllegalArgumentException;

    void setScreenMode(int rotation) throws IllegalArgumentException;

    void setOrientation(int scale) throws IllegalArgumentException;

    void setBrightness(int val) throws IllegalArgumentException;
}
