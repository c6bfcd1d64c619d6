// Stand-in for the Alink SDK's mtop request class for mtop.openalink.alinkapp.dsir.get.routers
// (not served): the request's parameters.
package mtopclass.mtop.openalink.alinkapp.dsir.get.routers;

public class MtopOpenalinkAlinkappDsirGetRoutersRequest {
    private String bonePlatform;
    private String appVersion;
    private String boneEnv;
    private String rnVersion;
    private String boneAppKey;
    private String boneVersion;
    private String userId;

    public void setBonePlatform(String bonePlatform) {
        this.bonePlatform = bonePlatform;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBoneEnv(String boneEnv) {
        this.boneEnv = boneEnv;
    }

    public void setRnVersion(String rnVersion) {
        this.rnVersion = rnVersion;
    }

    public void setBoneAppKey(String boneAppKey) {
        this.boneAppKey = boneAppKey;
    }

    public void setBoneVersion(String boneVersion) {
        this.boneVersion = boneVersion;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
