package unnamed;

import java.util.List;

/** The permission kinds' icons and titles by id, as one app's permission page shows them. */
public class PermissionResources {
    public static final List<Integer> iconResIds = PermissionNameMaps.idToResource;
    public static final List<String> titles = PermissionNameMaps.idToName;
}
