package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvatro.safe.R;
import com.belvatro.safe.pickproof.LockPhotoIntroduce;
import com.belvatro.safe.pickproof.PickproofCilck1;
import com.belvatro.safe.pickproof.PickproofView5;

/** The anti-theft screen's tools page: the safe phone, the lock-photo trial and the anti-theft check-up. */
public class FourthTab extends TabItem {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = getActivity();
        return ThirdTab.entries(c, new String[] { getString(R.string.pickproof_phone_input_dialog_title), getString(R.string.intro_lock_photo_title),
                getString(R.string.cld_pickproof_scan_title) },
                new Intent[] { new Intent(c, PickproofView5.class), new Intent(c, LockPhotoIntroduce.class), new Intent(c, PickproofCilck1.class) });
    }
}
