package unnamed;

import java.util.LinkedHashMap;

/** Request parameters for the Weibo pages and API, in the order they are put. */
public class WeiboParams extends LinkedHashMap<String, String> {
}
