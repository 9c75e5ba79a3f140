package unnamed;

import android.content.Context;

/** Posts one request in the background; the reply is not needed. */
public class PostTask extends AsyncRequestTask {
    public PostTask(Context context) {
        super(context);
    }
}
