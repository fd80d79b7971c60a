package oracle.eclipse.tools.adf.mobile.device.android.adb;

import java.io.Serializable;

/**
 * A device as adb reports it: its serial number, its state and, from "host:devices-l", the usb
 * path, product, model and device names. Devices are equal when their ids are.
 */
public class Device implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String id;
	private String type;
	private boolean connected;
	private String devPath;
	private String product;
	private String model;
	private String device;

	public Device(String id){
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/** @return the adb state, for example "device", "offline" or "unauthorized" */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	/** @return the "usb:..." entry of the device list, prefix included */
	public String getDevPath() {
		return devPath;
	}

	public void setDevPath(String devPath) {
		this.devPath = devPath;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Device && id.equals(((Device)obj).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return id;
	}
}
