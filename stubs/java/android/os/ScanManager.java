package android.os;

/**
 * Stand-in for a handheld terminal's scan head, a device that the terminal's system serves as
 * the service "scan". The real head sends what it reads in the broadcast
 * android.intent.action.SCAN_STATUS_CHANGED; this one opens and closes and reads nothing.
 */
public class ScanManager {

	public boolean InitScan() {
		return true;
	}

	public void ScanBegin() {
	}

	public void ScanStop() {
	}

	public void CloseScan() {
	}

	/** The head hands its data over in the broadcast, so nothing is read here. */
	public String getData() {
		return "";
	}
}
