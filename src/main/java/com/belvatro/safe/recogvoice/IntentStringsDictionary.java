/*
 * Stores string keys mapped to three-string arrays (class name, picture name and real name, per
 * the add javadoc) and finds keys either exactly or by comparing pinyin forms produced by
 * PinyinUtil. add never replaces an existing entry, and the three getters index straight into the
 * stored array. The fuzzy lookups walk the HashMap key set, whose order is unspecified, so when
 * several keys match, which one is returned is not defined; they return "" when nothing matches.
 */
package com.belvatro.safe.recogvoice;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.PinyinUtil;

public class IntentStringsDictionary implements Serializable {
    private final static String TAG = "IntentStringsDictionary";
    private static final long serialVersionUID = 1L;
    /**
     * Raw map from key String to String[]; it is serialized with the dictionary.
     */
    private HashMap dic = new HashMap();
    /**
     * 
     * @param key
     * @param value className, picName, realName
     */
    public void add(String key, String[] value) {
        // A key whose stored array is null counts as absent here, so a later add overwrites it;
        // any other existing key keeps its first value.
        if (!check(key)) {
            dic.put(key, value);
        }
    }

    /**
     * 
     * @param key
     * @return true exist,false not exist
     */
    public boolean check(String key) {
        return dic.get(key) != null;
    }

    /**
     * 
     * @param list List<String>
     * @return List<String>
     */
    public List deleteRepeat(List list) {
        // Mutates and returns the caller's list, which must be modifiable; afterwards its order is
        // the HashSet's, not the original one.
        Set set = new HashSet();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * 
     * @param key
     * @return ClassName
     */
    public String getClassName(String key) {
        String value[] = (String[]) dic.get(key);
        // The key must be present: a missing key makes value null and indexing it throws
        // NullPointerException, as in getPicName and getRealName.
        return value[0];
    }

    /**
     * @return set<String> of keys
     */
    public Set getKeyList() {
        return this.dic.keySet();
    }

    /**
     * 
     * @param key
     * @return the MostSimilarKey that match in dictionary
     */
    public String getMostSimilarKey(String key) {
        Iterator it = getKeyList().iterator();
        while (it.hasNext()) {
            String keyName = (String) it.next();
            String fullPinyin = PinyinUtil.toFullPinyin(keyName);
            String seachPinyin = PinyinUtil.toFullPinyin(key);
            // A hit needs the search pinyin to appear inside the key's pinyin (equality is a
            // special case of containment).
            if (fullPinyin.equals(seachPinyin)
                    || fullPinyin.contains(seachPinyin)) {
                // Matches are accepted only for search pinyin longer than 4 characters, so a
                // 4-character result is rejected even when it equals a key's pinyin exactly.
                if (seachPinyin.length() > 4)
                    return keyName;
            }
        }
        return "";
    }

    /**
     * 
     * @param key
     * @return PicName
     */
    public String getPicName(String key) {
        String value[] = (String[]) dic.get(key);
        return value[1];
    }

    /**
     * 
     * @param key
     * @return realName
     */
    public String getRealName(String key) {
        String value[] = (String[]) dic.get(key);
        return value[2];
    }

    /**
     * 
     * @param key
     * @return the SimilarKey that match in dictionary
     */
    public String getSimilarKey(String key) {
        Iterator it = getKeyList().iterator();
        while (it.hasNext()) {
            String s = (String) it.next();
            String fullPinyin = PinyinUtil.toShortPinyin(s);
            String seachPinyin = PinyinUtil.toShortPinyin(key);
            // Uses short pinyin with no length limit; an empty search pinyin is contained in every
            // string, so the first key iterated is returned.
            if (fullPinyin.equals(seachPinyin)
                    || fullPinyin.contains(seachPinyin)) {
                return s;
            }
        }
        return "";
    }

    /**
     * 
     * @param key
     * @return isSimilarPinyin to one key in dictionary
     */
    public boolean isSimilarPinyin(String key) {
        String str = PinyinUtil.toShortPinyin(key);
        Set keys = dic.keySet();
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            String fullName = (String) it.next();
            String pinyin = PinyinUtil.toShortPinyin(fullName);
            // Stricter than getSimilarKey: the short pinyin must be equal, not merely contained.
            if (pinyin.equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return all keys concatenated
     */
    public String toString() {
        Set keys = dic.keySet();
        Iterator it = keys.iterator();
        String str = new String();
        while (it.hasNext()) {
            // Keys are joined with no separator in hash order; an empty dictionary yields "".
            str += (String) it.next();
        }
        return str;

    }
}
