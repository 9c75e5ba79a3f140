package unnamed;

import com.belvatro.safe.softwaremanage.ui.SoftwareInfoActivity;

/** The ads found in the app by the ad scan: their names and how many actions and styles. */
public class AdTab extends InfoTab {
    public AdTab(SoftwareInfoActivity owner) {
        super(owner);
    }

    @Override
    protected String emptyText() {
        return "该软件未发现广告插件";
    }

    @Override
    protected void fill() {
        line("广告插件：" + owner.adItem.getAdNames());
        if (owner.adItem.isDangerAd()) {
            line("恶意广告：" + owner.adItem.getDangerAdNames());
        }
        line("广告行为 " + owner.adItem.getActionSize() + " 项，广告形式 " + owner.adItem.getStyleSize() + " 种");
    }
}
