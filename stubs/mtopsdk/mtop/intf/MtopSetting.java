// Stand-in for the mtop SDK's MtopSetting (not served): holds the feature flags set on it.
package mtopsdk.mtop.intf;

import java.util.EnumSet;

import mtopsdk.mtop.features.MtopFeatureManager;

public final class MtopSetting {
    private static final EnumSet<MtopFeatureManager.MtopFeatureEnum> features =
            EnumSet.noneOf(MtopFeatureManager.MtopFeatureEnum.class);

    private MtopSetting() {
    }

    public static synchronized void setMtopFeatureFlag(MtopFeatureManager.MtopFeatureEnum feature, boolean open) {
        if (open) {
            features.add(feature);
        } else {
            features.remove(feature);
        }
    }

    public static synchronized boolean isMtopFeatureFlag(MtopFeatureManager.MtopFeatureEnum feature) {
        return features.contains(feature);
    }
}
