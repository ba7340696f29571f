package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A record store is a file in the registered activity's files directory: the record count, then
 * each record as length and bytes. Record ids count from 1; every change is written at once.
 */
public class RecordStore {
	private final File file;
	private final ArrayList<byte[]> records = new ArrayList<>();

	private RecordStore(File file) {
		this.file = file;
	}

	private static File file(String name) {
		return new File(MidpUtil.activity.getFilesDir(), name + ".rms");
	}

	public static RecordStore openRecordStore(String name, boolean createIfNecessary) throws IOException {
		RecordStore rs = new RecordStore(file(name));
		if (rs.file.exists()) {
			rs.load();
		} else if (createIfNecessary) {
			rs.save();
		} else {
			throw new FileNotFoundException("no record store " + name);
		}
		return rs;
	}

	/** Deletes the store; a store that does not exist is left as it is. */
	public static void deleteRecordStore(String name) {
		file(name).delete();
	}

	private void load() throws IOException {
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			for (int n = in.readInt(); n > 0; n--) {
				byte[] r = new byte[in.readInt()];
				in.readFully(r);
				records.add(r);
			}
		}
	}

	private void save() throws IOException {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeInt(records.size());
			for (byte[] r : records) {
				out.writeInt(r.length);
				out.write(r);
			}
		}
	}

	public int getNumRecords() {
		return records.size();
	}

	public byte[] getRecord(int recordId) {
		return records.get(recordId - 1).clone();
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws IOException {
		records.add(Arrays.copyOfRange(data, offset, offset + numBytes));
		save();
		return records.size();
	}

	public void setRecord(int recordId, byte[] newData, int offset, int numBytes) throws IOException {
		records.set(recordId - 1, Arrays.copyOfRange(newData, offset, offset + numBytes));
		save();
	}

	/** Nothing to release: every change is already written. */
	public void closeRecordStore() {
	}
}
