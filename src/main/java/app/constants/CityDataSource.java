/*
 * Declares a lookup over province and city names; readRegion returns nothing and instead writes
 * its three results into the StringBuffers the caller passes in.
 */
package app.constants;

import java.util.ArrayList;

public interface CityDataSource {
    ArrayList<String> getCityNameList(String str);

    String getSpellByName(String str);

    boolean hasCity(String str);

    ArrayList<String> getProvinceNameList();

    void readRegion(StringBuffer province, StringBuffer city, StringBuffer district, String str);
}
