/*
 * Runs one file transfer over a stream DVM connection, in either direction, by reacting to the
 * chunks the connection hands to process(). For a GETFILE request it finds the local file and
 * streams it back as an ACK, BODY chunks of up to 32 KiB and an EOF. For a SENDFILE it opens a
 * destination inside one of the writable roots, acknowledges it, and appends each BODY until EOF.
 * For a transfer started here, the peer's ACK fixes the final name and opens either a file or an
 * in-memory buffer. The end paths in process() go through transferFinished, which records the
 * status, closes the stream, unregisters the id and posts this object to the reader's event queue;
 * deliver() then reports the stored status to the listener.
 */
package com.torberex.gma.vmservice;

import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;

import com.torberex.gma.Log;
import com.torberex.gma.Path;
import com.torberex.gma.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class FileTransfer {

    /**
     * Identifier carried in every chunk this transfer writes and the key passed to
     * discardFileTransfer; StreamDvmConnection gives the transfers it starts negative ids.
     */
    private final int mId;
    /**
     * Only stored and read back through getDigest; the transfer logic here does not use it.
     */
    private String mDigest;
    /**
     * Optional directory that createOutputStream puts in front of mFileName; null or empty means
     * the name is used as given.
     */
    private String mLocalRootPath;
    /**
     * Starts as the requested or announced name and is rewritten by SENDFILE and ACK, so after an
     * ACK it holds the local destination path.
     */
    private String mFileName;
    /**
     * When true, an ACK collects the incoming body in a ByteArrayOutputStream instead of a file.
     */
    private final boolean mIsInMemory;

    /**
     * Opened on SENDFILE or ACK; BODY and EOF assume it is already set.
     */
    private OutputStream mOutputStream;
    private final StreamDvmConnection mDvmConnection;

    public String getFileName() {
        return mFileName;
    }

    public String getDigest() {
        return mDigest;
    }

    /**
     * Set only by transferFinished and read by deliver.
     */
    private FileTransfer.Status mStatus;
    private OnTransferEndedListener mOnTransferEndedListener;

    public enum Status {
        OK(0),
        INTERRUPTED(1),
        SOCKET_ERROR(2),
        ABORTED(3),
        SOURCE_ERROR(4),
        DESTINATION_ERROR(5),
        INVALID_STATE(6),
        NOT_AVAILABLE(7);

        private final int mValue;

        private Status(int value) {
            mValue = value;
        }

        public final int getValue() {
            return mValue;
        }

        /**
         * Any value not listed, including 0 and unknown codes, falls through to OK.
         */
        public static Status fromValue(int status) {
            if(status==INTERRUPTED.mValue) return INTERRUPTED;
            if(status==SOCKET_ERROR.mValue) return SOCKET_ERROR;
            if(status==ABORTED.mValue) return ABORTED;
            if(status==SOURCE_ERROR.mValue) return SOURCE_ERROR;
            if(status==DESTINATION_ERROR.mValue) return DESTINATION_ERROR;
            if(status==INVALID_STATE.mValue) return INVALID_STATE;
            if(status==NOT_AVAILABLE.mValue) return NOT_AVAILABLE;
            return OK;
        }
    }

    public enum Type {
        UNKNOWN((byte)0),
        SENDFILE((byte)1),
        GETFILE((byte)2),
        BODY((byte)3),
        EOF((byte)4),
        STATUS((byte)5),
        ACK((byte)6);

        private final byte mByte;

        private Type(byte value) {
            mByte = value;
        }

        public final byte getByte() {
            return mByte;
        }

        /**
         * Bytes with no matching constant, including 0, give UNKNOWN, which process() logs as an
         * unknown state.
         */
        public static Type fromByte(byte type) {
            if(type==SENDFILE.mByte) return SENDFILE;
            if(type==GETFILE.mByte) return GETFILE;
            if(type==BODY.mByte) return BODY;
            if(type==EOF.mByte) return EOF;
            if(type==STATUS.mByte) return STATUS;
            if(type==ACK.mByte) return ACK;
            return UNKNOWN;
        }
    }


    FileTransfer(StreamDvmConnection dvmConnection,
                 int id,
                 String digest, String localRootPath,
                 String fileName, boolean inMemory,
                 final OnTransferEndedListener onTransferEndedListener) {

        mId = id;
        mDigest = digest;
        mLocalRootPath = localRootPath;
        mFileName = fileName;
        mIsInMemory = inMemory;

        mDvmConnection = dvmConnection;

        mOnTransferEndedListener =  onTransferEndedListener;
    }

    /**
     * Returns the collected bytes only for an in-memory transfer after an ACK has created the
     * buffer; for file transfers it returns null.
     */
    public byte[] getMemoryBuffer() {
        byte[] res = null;
        if (mIsInMemory) {
            res = ((ByteArrayOutputStream)mOutputStream).toByteArray();
        }
        return res;
    }

    /**
     * Dispatches on the chunk type with the buffer positioned just after the chunk header; each
     * case consumes its own fields from the buffer in wire order.
     */
    public void process(final Type state, final ByteBuffer chunk) {
        switch (state) {
            case GETFILE:
                // GETFILE carries the requested path, then a colon-separated list of extensions to
                // try, e.g. ".png:.jpg"; an empty list gives no fallbacks.
                final String file = readString(chunk);

                final String extensionsString = readString(chunk);
                final String[] extensions;
                if(extensionsString.isEmpty()) {
                    extensions = new String[0];
                } else {
                    extensions = extensionsString.split(":");
                }

                uploadFile(file, extensions);
                break;
            case SENDFILE:
                // Skip the FileSize
                chunk.getInt();

                // Backslashes become slashes so a Windows-style peer path splits into directories
                // on this side.
                mFileName = readString(chunk).replace("\\", "/");

                try {
                    mOutputStream = createOutputStream();
                    // The ACK echoes the normalized name back to the peer, encoded with the
                    // writer's encoding.
                    write(DvmFileTransferChunk.createAck(mId, mDvmConnection.getDvmWriter().getEncoding(), mFileName));
                } catch (IOException e) {
                    Log.e("Unable to open the file '", mFileName, "' for writing", e);
                    write(DvmFileTransferChunk.createStatus(mId, Status.DESTINATION_ERROR));
                    transferFinished(Status.DESTINATION_ERROR);
                }
                break;
            case BODY:
                try {
                    // Writes everything in the backing array from the current position to its end,
                    // so the array is taken to hold exactly this chunk's payload.
                    mOutputStream.write(chunk.array(), chunk.position(), chunk.array().length - chunk.position());
                } catch (IOException e) {
                    Log.e("Unable to write to the file '", mFileName,"'", e);
                    write(DvmFileTransferChunk.createStatus(mId, Status.DESTINATION_ERROR));
                    transferFinished(Status.DESTINATION_ERROR);
                }
                break;
            case EOF:
                try {
                    mOutputStream.close();
                    write(DvmFileTransferChunk.createStatus(mId, Status.OK));
                    transferFinished(Status.OK);
                } catch (IOException e) {
                    Log.e("Unable to close the file'", mFileName, "'", e);
                    write(DvmFileTransferChunk.createStatus(mId, Status.DESTINATION_ERROR));
                    transferFinished(Status.DESTINATION_ERROR);
                }
                break;

            case STATUS:
                // The peer reports the outcome itself, so the transfer ends without sending a
                // status back.
                final Status status = Status.fromValue(chunk.getInt());
                transferFinished(status);
                break;
            case ACK:
                // ACK answers a GETFILE started here and names the file the peer actually sent,
                // which may carry an added extension. Only its last name component is kept, under
                // the parent of the requested name: requested "img/logo" and acknowledged
                // "C:\app\img\logo.png" give "img/logo.png"; with no parent the result is just
                // "logo.png".
                final File remoteFile = new File(readString(chunk).replace("\\", "/"));
                File localFile = new File(mFileName);
                mFileName = new File(localFile.getParent(), remoteFile.getName()).toString();

                if (mIsInMemory) {
                    mOutputStream = new ByteArrayOutputStream();
                } else {
                    try {
                        mOutputStream = createOutputStream();
                    } catch (IOException e) {
                        Log.e("Unable to open the file '", mFileName, "' for writing", e);
                        write(DvmFileTransferChunk.createStatus(mId, Status.DESTINATION_ERROR));
                        transferFinished(Status.DESTINATION_ERROR);
                    }
                }
                break;
            default:
                Log.e("Unknown file transfer state", state.getByte());
                break;
        }
    }

    /**
     * Resolves srcFile in order: the exact path, then srcFile with each extension appended as is
     * (so extensions include their dot), then, for a content URI, the MediaStore DATA column of
     * its first row. Example: "logo" with [".png", ".jpg"] tries "logo", "logo.png", then
     * "logo.jpg". A source that cannot be resolved or read is answered with SOURCE_ERROR.
     */
    private void uploadFile(final String srcFile, final String[] extensions) {
        String pathname = null;

        final boolean fileExists = new File(srcFile).exists();
        if(fileExists) {
            pathname = srcFile;
        } else {
            for (final String extension : extensions) {
                final String candidate = srcFile + extension;
                if (new File(candidate).exists()) {
                    pathname = candidate;
                    break;
                }
            }
        }

        if (pathname == null) {
            final Uri contentURI = Uri.parse(srcFile);
            if ("content".equals(contentURI.getScheme())) {
                Cursor cursor = null;
                try {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    cursor = this.mDvmConnection.getConnectivityService().getContentResolver().query(contentURI, proj, null, null, null);
                    if ((cursor != null) && (cursor.getCount() > 0) ) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        pathname = cursor.getString(column_index);
                    }
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            }
        }

        if (pathname != null) {
            try (final FileInputStream file = new FileInputStream(pathname)) {
                // The ACK with the resolved path goes out before any body, so the peer learns the
                // real name, including an added extension.
                write(DvmFileTransferChunk.createAck(mId, mDvmConnection.getDvmWriter().getEncoding(), pathname));

                int readBytes = 0;
                while (readBytes != -1) {
                    // A fresh array per read keeps each BODY chunk's bytes apart from the next
                    // read.
                    byte[] buffer = new byte[32 * 1024];

                    readBytes = file.read(buffer);
                    if (readBytes != -1) {
                        write(new DvmFileTransferChunk(FileTransfer.Type.BODY, mId, buffer, 0, readBytes));
                    }
                }
                write(new DvmFileTransferChunk(FileTransfer.Type.EOF, mId));

            } catch (final FileNotFoundException e) {
                Log.e("File '", pathname, "' not found on the disk", e);
                write(DvmFileTransferChunk.createStatus(mId, Status.SOURCE_ERROR));
            } catch (final IOException e) {
                write(DvmFileTransferChunk.createStatus(mId, Status.SOURCE_ERROR));
            }
        } else {
            write(DvmFileTransferChunk.createStatus(mId, Status.SOURCE_ERROR));
        }
    }

    /**
     * Reads a length-prefixed string: an int byte count that includes a trailing NUL, then the
     * bytes. For "logo" the count is 5, four bytes are decoded and the position moves by 5; a
     * count of 0 gives "" and leaves the position right after the int.
     */
    private String readString(final ByteBuffer chunk) {
        String value = "";

        // Read the string size
        final int size = chunk.getInt();

        int len = size;
        if ( len > 0 ) {
            --len; // avoid to keep the last '\0'
        }

        try {
            // Decoding starts at the buffer's current position in its backing array; if the
            // encoding is unsupported the value stays "" but the position still advances below.
            value = new String(chunk.array(), chunk.position(), len, mDvmConnection.getDvmWriter().getEncoding());
        } catch (final UnsupportedEncodingException e) {
            Log.e("Unable to decode the file transfer string", e);
        }

        /* Update the position of the buffer in order to accurately restart
         * when the next DVM chunk will be received */
        ((Buffer) chunk).position(chunk.position() + size);

        return value;
    }

    private void write(final DvmChunk chunk) {
        mDvmConnection.getDvmWriter().write(chunk);
    }

    /**
     * The status is stored before the message is posted, so deliver sees it, and the id is dropped
     * from the connection, so a later fileTransfer(id) lookup creates a new object instead of
     * returning this one.
     */
    private void transferFinished(final Status status) {
        mStatus = status;

        // Null when the transfer ends before any stream was opened, e.g. a STATUS or cancel right
        // after a GETFILE request.
        if (mOutputStream != null) {
            try {
                mOutputStream.close();
            } catch (IOException e) {
                Log.e("Unable to close the file '", mFileName, "'", e);
            }
        }

        // Discard the reference to this FileTransfer into the associated DvmConnection
        mDvmConnection.discardFileTransfer(mId);

        // Message the resource handler
        final Message msg = Message.obtain(null, DvmChunk.Type.FILE_TRANSFER.getByte(), this);
        // The message's what is the FILE_TRANSFER chunk type byte and its obj is this transfer,
        // for the reader's handler to route.
        mDvmConnection.getDvmReader().postEvent(msg);
    }

    /**
     * Ends the transfer locally as ABORTED without writing a status chunk to the peer.
     */
    public void cancel() {
        transferFinished(Status.ABORTED);
    }

    /**
     * Roots a destination must lie in: the public appdata cache and the private cache for this
     * connection's id, and the public root.
     */
    private String[] getWritablePaths() {

        return new String[]{
                Path.getPublicAppdataCachePath(mDvmConnection.getConnectivityService(), mDvmConnection.getId()),
                Path.getPublicRootPath(),
                Path.getPrivateCacheRootPath(mDvmConnection.getConnectivityService(), mDvmConnection.getId())
        };
    }

    /**
     * Checks the roots in order and stops at the first one that contains the target; an
     * IOException from the check ends the loop and yields false without trying the remaining
     * roots.
     */
    private boolean isFileWritable(final File fileParent) {
        boolean isWritable = false;

        for (final String writablePath : getWritablePaths()) {
            final File destination = new File(writablePath);
            try {
                if (FileUtils.isInsideDirectory(destination, fileParent)) {
                    isWritable = true;
                    break;
                }
            } catch (final IOException e) {
                // isWritable already set to false
                break;
            }
        }
        return isWritable;
    }

    /**
     * Builds the target from mFileName, under mLocalRootPath when one is set, refuses it unless
     * isFileWritable accepts it, and creates missing parent directories. A failed mkdirs only
     * skips the log line; opening the stream then throws, and the callers turn any IOException
     * into DESTINATION_ERROR.
     */
    private FileOutputStream createOutputStream() throws IOException {

        final File fileParent;
        if ((mLocalRootPath == null) || mLocalRootPath.isEmpty()) {
            fileParent = new File(mFileName);
        } else {
            fileParent = new File(mLocalRootPath, mFileName);
        }

        if (!isFileWritable(fileParent)) {
            throw new IOException("File not writable in path " + fileParent.getPath());
        }

        final File parentDirectory = fileParent.getParentFile();

        if ((parentDirectory != null) && !parentDirectory.exists()) {
            if (parentDirectory.mkdirs()) {
                Log.v("Created parent directory '" + parentDirectory.getPath() + "'");
            }
        }

        return new FileOutputStream(fileParent);
    }

    /**
     * Hands the status recorded by transferFinished to the listener; the listener is null for
     * transfers that StreamDvmConnection creates on demand, and the status is null if the transfer
     * has not finished.
     */
    public void deliver() {
        if (mOnTransferEndedListener != null) {
            mOnTransferEndedListener.onTransferEnded(this, mStatus);
        }
    }

    public interface OnTransferEndedListener {
        void onTransferEnded(FileTransfer source, Status code);
    }
}
