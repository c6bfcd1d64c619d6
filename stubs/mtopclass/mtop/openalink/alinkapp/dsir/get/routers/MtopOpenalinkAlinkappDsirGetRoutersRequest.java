// Stand-in for the Alink SDK's mtop request class for mtop.openalink.alinkapp.dsir.get.routers
// (not served): the request's parameters, which no cloud reads here.
package mtopclass.mtop.openalink.alinkapp.dsir.get.routers;

public class MtopOpenalinkAlinkappDsirGetRoutersRequest {
    public void setBonePlatform(String bonePlatform) {
    }

    public void setAppVersion(String appVersion) {
    }

    public void setBoneEnv(String boneEnv) {
    }

    public void setRnVersion(String rnVersion) {
    }

    public void setBoneAppKey(String boneAppKey) {
    }

    public void setBoneVersion(String boneVersion) {
    }

    public void setUserId(String userId) {
    }
}
