/*
 * Persists objects as text in app-private files. One pair of methods turns a Serializable into
 * Base64 of its Java-serialized bytes and back. Another pair writes a whole file from a string and
 * reads it back. The top pair stores any object as Gson JSON in a file named by its key and
 * restores it into a given class. Failures are printed or logged and come back as null or empty
 * results rather than exceptions.
 */
package app.util;

import android.content.Context;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;

public class SerializeObject {
    private static final String TAG = "SerializeObject";

    /**
     * 把实现了Serializable的对象转换成String
     */
    public static String objectToString(Serializable object) {
        // Stays null when serialization fails, for example when the object graph holds a
        // non-serializable field.
        String encoded = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream outputStream = new ObjectOutputStream(byteArrayOutputStream);
            outputStream.writeObject(object);
            byte[] bytes = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();

            ByteArrayOutputStream base64Buffer = new ByteArrayOutputStream();
            // Base64.DEFAULT inserts line breaks into long output. stringToObject decodes with the
            // same flag, so text whose lines were joined still decodes.
            Base64OutputStream base64OutputStream = new Base64OutputStream(base64Buffer, Base64.DEFAULT);
            base64OutputStream.write(bytes);
            // Closing the Base64 stream flushes the final padded block, so the buffer is read only
            // after this.
            base64OutputStream.close();
            base64Buffer.close();
            encoded = new String(base64Buffer.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return encoded;
    }

    /**
     * 把objectToString转换后的String再转换成Object
     */
    public static Object stringToObject(String encodedObject) {
        // Every exception is caught, so a null argument, corrupt text or an unknown class all
        // return null. The caller must cast the result.
        Object decoded = null;
        try {
            ObjectInputStream inputStream = new ObjectInputStream(
                new Base64InputStream(new ByteArrayInputStream(encodedObject.getBytes()), Base64.DEFAULT));
            decoded = inputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decoded;
    }

    /**
     * 把string写到手机自带的存储中
     */
    public static void writeSettings(Context context, String writeContent,
                                     String file_name) {
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        try {
            // The inner catch swallows open and write failures, and the finally still closes both
            // streams, writer first.
            try {

                // MODE_PRIVATE replaces the file and keeps it private to the app. A
                // file_name with a path separator fails here.
                fos = context.openFileOutput(file_name, Context.MODE_PRIVATE);
                osw = new OutputStreamWriter(fos);
                osw.write(writeContent);
                osw.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            try {
                if (osw != null) {
                    osw.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 从手机自带的存储中读出string
     */
    public static String readSettings(Context context, String file_name) {
        // readLine drops line terminators, so multi-line content comes back joined with no
        // separator; "a\nb" reads as "ab".
        StringBuffer data = new StringBuffer();
        try {
            InputStream instream = context.openFileInput(file_name);
            if (instream != null) {
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line;

                while ((line = buffreader.readLine()) != null) {
                    data.append(line);
                }
                instream.close();
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "FileNot Found in ReadSettings filename = " + file_name);
            // A missing file is created empty so the next read finds it, and this call returns an
            // empty string.
            try {
                context.openFileOutput(file_name, Context.MODE_PRIVATE).close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } catch (java.io.IOException e) {
            Log.e(TAG, "IO Error in ReadSettings filename = " + file_name);
        }
        return data.toString();
    }

    /**
     * 把某个对象转换成JSON，保存在手机存储中
     */
    public static void saveDataToLocal(Context context, String key, Object object) {
        // key becomes the file name, so saving and loading must use the same key. Each save
        // replaces the previous value.
        Gson gson = new Gson();
        String writeContent = gson.toJson(object);
        writeSettings(context, writeContent, key);
    }

    /**
     * 从手机自带存储中读取JSON并转换成指定类型的对象
     */
    public static <T> T loadDataFromLocal(Context context, String key, Class<T> classOfT) {
        // A missing or empty file yields an empty string, which Gson turns into null. Malformed
        // JSON is caught below and also gives null.
        String writeContent = readSettings(context, key);
        Gson gson = new Gson();
        T t;
        try {
            t = gson.fromJson(writeContent, classOfT);
        } catch (JsonSyntaxException e) {

            t = null;
        }
        return t;
    }
}
