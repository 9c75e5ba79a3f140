package unnamed;

import com.belvatro.safe.R;

import java.util.Arrays;
import java.util.List;

/** The permission advisor's kinds by id (0 to 7): their icons and names. */
public class PermissionNameMaps {
    public static final List<Integer> idToResource = Arrays.asList(R.drawable.perm_call, R.drawable.perm_contacts,
            R.drawable.perm_call_log, R.drawable.perm_sms_send, R.drawable.perm_sms_read, R.drawable.perm_audio,
            R.drawable.perm_location, R.drawable.perm_phone_state);
    public static final List<String> idToName = Arrays.asList("拨打电话权限", "访问联系人权限", "访问通话记录权限", "发送短信权限",
            "读取短信记录权限", "录音权限", "获取地理位置权限", "读取设备信息权限");
}
