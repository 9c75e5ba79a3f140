/*
 * Contract for number-mark data files. It saves and loads them, compares a data file against an
 * MD5 string, maps numbers to tags and types, and finds mark records by path, name or tag. The
 * full mapping is exposed as an ordered LinkedHashMap.
 */
package app.constants;

import java.util.LinkedHashMap;

import tmsdk.common.NumMarker;

public interface MarkFileManager {
    void saveMarkFile();

    void loadMarkFile();

    int compareMarkData(String dataFileName, String calculatedMd5);

    String getDataMd5(String fileName);

    String getTagName(int number);

    int getMarkType(int phNum);

    int updateMarkFile(String dataFileName, String phNum);

    boolean refreshMarkFile();

    NumMarker.b findMarkByPath(String fileName);

    NumMarker.a findMarkByTag(int phNum, String tagName);

    LinkedHashMap<Integer, String> getMarkMap();

    NumMarker.b findMarkByName(String fileName);
}
