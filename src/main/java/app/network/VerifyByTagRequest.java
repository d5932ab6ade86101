/*
 * Checks a reload tag with the server, optionally with a tag id and a temporary passcode, and
 * turns the reply's verify_by_tag result code into a TagResult. On success it stores the returned
 * auth token only if none is saved yet; result 4 also yields an affinity string. Callers read
 * getResult and getAffinity from the callback.
 */
package app.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnero.bpbaselib.ElneRoNetworkService;
import com.elnero.bpbaselib.StringIds;

import org.w3c.dom.Element;

public class VerifyByTagRequest extends NetworkRequest {

    public enum TagResult { SUCCESS, ERROR, INVALID_TAG, ALREADY_USED, ALREADY_ADDED,
                            ALREADY_TRANSITIONED, STANDALONE_RELOAD, GET_PHONE_NUMBER,
                            GET_TEMP_CODE, INVALID_TEMP_CODE, UNPURCHASED_TAG, STARTER_KIT };

    /**
     * Stays ERROR unless a reply sets it, so a failed run reads as ERROR.
     */
    private TagResult result = TagResult.ERROR;
    /**
     * Set only for result 4, from the reply's first affinity element.
     */
    private String affinity = null;

    public VerifyByTagRequest(ElneRoNetworkService service, String tag, String id,
                       String temp_passcode) {
        super(service);
        requestParams.addTextBody("reload_id", tag);
        if(id != null) {
            requestParams.addTextBody("tag_id", id);
        }
        if(temp_passcode != null) {
            requestParams.addTextBody("temp_passcode", temp_passcode);
        }
        // Shows a tag-checking message instead of the generic one while waiting.
        waitMessageId = StringIds.activity_scancards_checking_tag;
        setEndpoint("verify_by_tag.php");
    }

    public String getAffinity() {
        return affinity;
    }

    public TagResult getResult() {
        return result;
    }

    @Override
    public void handleResponse(Element doc_elem) {
        if(doc_elem.getNodeName().contentEquals("verify_by_tag")) {
            int resultCode = Integer.parseInt(doc_elem.getAttribute("result"));
            // Both -4 and 0 mean INVALID_TAG; codes with no case, such as -6 or 2, fall to ERROR.
            switch(resultCode) {
            case -9:
                result = TagResult.INVALID_TEMP_CODE;
                break;
            case -8:
                result = TagResult.GET_PHONE_NUMBER;
                break;
            case -7:
                result = TagResult.GET_TEMP_CODE;
                break;
            case -5:
                result = TagResult.ALREADY_TRANSITIONED;
                break;
            case -4:
                result = TagResult.INVALID_TAG;
                break;
            case -3:
                result = TagResult.STARTER_KIT;
                break;
            case -2:
                result = TagResult.UNPURCHASED_TAG;
                break;
            case -1:
                result = TagResult.ALREADY_USED;
                break;
            case 0:
                result = TagResult.INVALID_TAG;
                break;
            case 1:
                result = TagResult.SUCCESS;
                SharedPreferences pref = service.getSharedPreferences("cred", Context.MODE_PRIVATE);
                // The token is stored, and a sync scheduled, only when none is saved yet, so an
                // existing login is kept.
                if(pref.getString("cred.auth_token",
                        null) == null) {
                    pref.edit().putString("cred.auth_token",
                            doc_elem.getTextContent()).apply();
                    service.scheduleSync(true);
                }
                break;
            case 3:
                result = TagResult.ALREADY_ADDED;
                break;
            case 4:
                result = TagResult.STANDALONE_RELOAD;
                affinity = doc_elem.getElementsByTagName("affinity").item(0).getTextContent();
                break;
            default:
                result = TagResult.ERROR;
                break;
            }
        } else {
            // A root of any other name is an error.
            result = TagResult.ERROR;
        }
        // The callback runs for every parsed reply, whatever the result.
        if(callback != null)
            callback.onComplete(this);
    }

    @Override
    public boolean isSingleUse() { return true; }
}
