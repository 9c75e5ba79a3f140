package unnamed;

/** Unit conversion and the software screens' helpers: as in AppUtils. */
public class DensityUtil extends AppUtils {
}
