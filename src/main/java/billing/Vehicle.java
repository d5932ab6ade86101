package billing;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

/**
 * A vehicle read from a vehicle_list entry: ids, status, type, image status and the flags as
 * attributes, the texts and amounts as child elements, e.g.
 * {@code <vehicle id="11" account_id="501" payment_source_id="7" status="ACTIVE" type="STD"
 * image_status="APPROVED" complete="true" archived="false" deleted="false" auto_reload="true">
 * <plate_number>ABC123</plate_number><plate_state>CA</plate_state><balance>12.50</balance>…}.
 * A missing id reads as -1, a missing amount as 0, a missing plate or name as empty and any
 * other missing text as null.
 */
public class Vehicle extends BaseItem {

    public enum VehicleStatus {
        VEHICLE_ACTIVE,
        VEHICLE_INACTIVE,
        VEHICLE_DISABLED,
        VEHICLE_INVALID
    }

    /** The state of the vehicle's picture. */
    public enum VehicleState {
        VEHICLE_NOIMAGE,
        VEHICLE_PENDING,
        VEHICLE_APPROVED,
        VEHICLE_REJECTED,
        VEHICLE_DISABLED
    }

    public enum VehicleType {
        STD,
        CTIO
    }

    public final long id;
    public final long accountId;
    public long paymentSourceId;
    public VehicleStatus status = VehicleStatus.VEHICLE_INVALID;
    public VehicleState imageStatus = VehicleState.VEHICLE_NOIMAGE;
    public VehicleType type = VehicleType.STD;
    public boolean complete, archived, deleted, autoReloadEnabled;
    /** Sent back in update_vehicle, so never null: empty when absent. */
    public String plate = "", state = "", userDefinedName = "";
    public String tagId, reloadBarcode, disabledMessage, extBalanceAgency;
    public String imageName;
    public float balance, queuedBalance, extBalance, lowAmount, reloadAmount;
    public int occupancy;
    /** A local picture not yet uploaded; none is kept, so it stays null. */
    public Object image = null;
    public File imageFile, thumbnailFile;
    /** Both picture files are on disk. */
    public boolean cached = false;
    /** The vehicle's reload history, one entry per reload child element. */
    public final ArrayList<Reload> reloads = new ArrayList<>();
    /** Changed on the server by a request since this copy was read. */
    public boolean dirty = false;

    public Vehicle(Context ctx, Node node) {
        Element element = (Element) node;
        id = longAttribute(element, "id");
        accountId = longAttribute(element, "account_id");
        paymentSourceId = longAttribute(element, "payment_source_id");
        switch (element.getAttribute("status")) {
            case "ACTIVE":
                status = VehicleStatus.VEHICLE_ACTIVE;
                break;
            case "INACTIVE":
                status = VehicleStatus.VEHICLE_INACTIVE;
                break;
            case "DISABLED":
                status = VehicleStatus.VEHICLE_DISABLED;
                break;
        }
        for (VehicleState s : VehicleState.values()) {
            if (s.name().equals("VEHICLE_" + element.getAttribute("image_status"))) imageStatus = s;
        }
        if (element.getAttribute("type").equals("CTIO")) type = VehicleType.CTIO;
        complete = Boolean.parseBoolean(element.getAttribute("complete"));
        archived = Boolean.parseBoolean(element.getAttribute("archived"));
        deleted = Boolean.parseBoolean(element.getAttribute("deleted"));
        autoReloadEnabled = Boolean.parseBoolean(element.getAttribute("auto_reload"));
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (!(child instanceof Element)) {
                continue;
            }
            String text = child.getTextContent();
            switch (child.getNodeName()) {
                case "plate_number": plate = text; break;
                case "plate_state": state = text; break;
                case "user_defined_name": userDefinedName = text; break;
                case "tag_id": tagId = text; break;
                case "reload_barcode": reloadBarcode = text; break;
                case "disabled_message": disabledMessage = text; break;
                case "ext_balance_agency": extBalanceAgency = text; break;
                case "image_name": imageName = text; break;
                case "balance": balance = Float.parseFloat(text); break;
                case "queued_balance": queuedBalance = Float.parseFloat(text); break;
                case "ext_balance": extBalance = Float.parseFloat(text); break;
                case "low_amount": lowAmount = Float.parseFloat(text); break;
                case "reload_amount": reloadAmount = Float.parseFloat(text); break;
                case "occupancy": occupancy = Integer.parseInt(text); break;
                case "reload": reloads.add(new Reload(ctx, child)); break;
            }
        }
        if (imageName != null) {
            File dir = ctx.getDir("images", Context.MODE_PRIVATE);
            imageFile = new File(dir, id + ".jpg");
            thumbnailFile = new File(dir, id + "_thumb.jpg");
            cached = imageFile.exists() && thumbnailFile.exists();
        }
    }

    private static long longAttribute(Element element, String name) {
        String value = element.getAttribute(name);
        return value.isEmpty() ? -1 : Long.parseLong(value);
    }

    public String getPlate() {
        return plate;
    }

    /** State and plate, e.g. "CA ABC123". */
    public String getPlateDisplay() {
        return state.isEmpty() ? plate : state + " " + plate;
    }

    /** The user's name for the vehicle, else its plate. */
    public String getDisplayName() {
        return userDefinedName.isEmpty() ? getPlateDisplay() : userDefinedName;
    }

    /** Compares everything a screen shows. */
    @Override
    public boolean isSame(BaseItem item) {
        if (!(item instanceof Vehicle)) {
            return false;
        }
        Vehicle v = (Vehicle) item;
        return id == v.id && accountId == v.accountId && paymentSourceId == v.paymentSourceId
            && status == v.status && imageStatus == v.imageStatus && type == v.type
            && complete == v.complete && archived == v.archived && deleted == v.deleted
            && autoReloadEnabled == v.autoReloadEnabled && occupancy == v.occupancy
            && balance == v.balance && queuedBalance == v.queuedBalance && extBalance == v.extBalance
            && lowAmount == v.lowAmount && reloadAmount == v.reloadAmount
            && Objects.equals(plate, v.plate) && Objects.equals(state, v.state) && Objects.equals(userDefinedName, v.userDefinedName)
            && Objects.equals(tagId, v.tagId) && Objects.equals(reloadBarcode, v.reloadBarcode)
            && Objects.equals(disabledMessage, v.disabledMessage) && Objects.equals(extBalanceAgency, v.extBalanceAgency)
            && Objects.equals(imageName, v.imageName);
    }
}
