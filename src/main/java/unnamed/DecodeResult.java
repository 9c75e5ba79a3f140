package unnamed;

import com.google.zxing.Result;

/** A code the capture screen read: zxing core's result. */
public class DecodeResult {
    private final Result result;

    public DecodeResult(Result result) {
        this.result = result;
    }

    public String getText() {
        return result.getText();
    }
}
