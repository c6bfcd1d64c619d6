// Stand-in for the mtop SDK's MtopFeatureManager (not served): the feature names.
package mtopsdk.mtop.features;

public final class MtopFeatureManager {

    public enum MtopFeatureEnum {
        SUPPORT_OPEN_ACCOUNT
    }

    private MtopFeatureManager() {
    }
}
