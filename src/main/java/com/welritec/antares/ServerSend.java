package com.welritec.antares;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;

/**
 * Posts form data, then uploads files. arg[0] is the URL, arg[1] the url-encoded body, arg[2] the
 * uploader, and arg[3] the ad id, which may be empty. Each arg[4] onward is a local file path or
 * null. The result is false when the post fails, and true once the files have been tried.
 */
public class ServerSend extends AsyncTask<String, Void, Boolean> {

    private static final String BOUNDARY = "WebKitFormBoundary7$G67whGfe341h6@fr561";

    String resultString = null;
    private JSONArray resultobj;
    public String myURL = null;
    public String params = null;
    ProgressDialog dialog = null;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... arg) {

        myURL = arg[0];
        params = arg[1];

        try {
            URL url = new URL(myURL);
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestProperty("Content-Length", "" + params.getBytes().length);

            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);

            byte[] output = params.getBytes(StandardCharsets.UTF_8);
            OutputStream os = urlConnection.getOutputStream();
            os.write(output);

            os.flush();
            os.close();

            urlConnection.connect();

            int responseCode = urlConnection.getResponseCode();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Any status other than 200 leaves resultobj unset. The getString call below then
            // throws into the catch, no file is uploaded, and the result is false.
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                InputStream is = urlConnection.getInputStream();
                byte[] byteBuffer = new byte[8192];
                int byteRead;
                while ((byteRead = is.read(byteBuffer)) != -1) {
                    baos.write(byteBuffer, 0, byteRead);
                }
                byte[] byteData = baos.toByteArray();
                resultString = new String(byteData, StandardCharsets.UTF_8);
                resultobj = new JSONArray(resultString);
            }
            urlConnection.disconnect();

            boolean uphoto = false;

            // A non-empty index 1 in the response is taken as an ad id returned by the server.
            if (!resultobj.getString(1).equals("")) {
                uphoto = true;
            }

            // Uses the server's id only when the caller passed an empty one. arg must have at
            // least four elements, or this throws into the catch.
            if (arg[3].equals("") & uphoto) {
                arg[3] = resultobj.getString(1);
            }

            if ((arg.length > 3)) {
                // The file at arg[i] is sent as position i-3: arg[4] is 1 and arg[6] is 3. Null
                // slots are skipped but keep their numbers.
                for (int i = 4; i < arg.length; i++) {
                    if (arg[i] != null) {
                        uploadFile(arg[i], arg[2], arg[3], i - 3);
                    }
                }
            }

        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
    }

    /**
     * Sends one file as multipart: the text fields uploader, adid and position, then the file
     * part. Returns the HTTP status, or 0 when the file is missing or an exception occurs.
     */
    public int uploadFile(String sourceFileUri, String uploader, String adid, Integer position) {

        File sourceFile = new File(sourceFileUri);

        if (!sourceFile.isFile()) {
            Log.e("uploadFile", "Source File not exist :" + sourceFileUri);
            return 0;
        } else {
            try {
                FileInputStream fileInputStream = new FileInputStream(sourceFile);
                URL url = new URL("https://classifieds.example/backend/uploadfile.php");

                // Open a HTTP  connection to  the URL
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setDoInput(true); // Allow Inputs
                conn.setDoOutput(true); // Allow Outputs
                conn.setUseCaches(false); // Don't use a Cached Copy
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("ENCTYPE", "multipart/form-data");
                // The same boundary string appears in this header, in each part opener and in the
                // closing line. All of them must match.
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
                conn.setRequestProperty("uploaded_file", sourceFileUri);

                conn.connect();

                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                // A new writer for each field over the same stream. addFormField flushes each one,
                // so the fields reach dos in order before the file bytes.
                BufferedWriter data = new BufferedWriter(new OutputStreamWriter(dos, "UTF-8"));
                addFormField(data, "uploader", uploader);

                data = new BufferedWriter(new OutputStreamWriter(dos, "UTF-8"));
                addFormField(data, "adid", adid);

                data = new BufferedWriter(new OutputStreamWriter(dos, "UTF-8"));
                addFormField(data, "position", String.valueOf(position));

                dos.writeBytes("--" + BOUNDARY + System.lineSeparator());
                dos.writeBytes("Content-Disposition: form-data; name=uploaded_file;filename=" + sourceFileUri + System.lineSeparator());
                dos.writeBytes(System.lineSeparator());

                // create a buffer of maximum size
                int bytesAvailable = fileInputStream.available();

                // The first read takes the smaller of available() and 8192 bytes. The buffer always
                // holds 8192, because reads into an empty one return 0 and never reach -1.
                int maxBufferSize = 8192;
                int bufferSize = Math.min(bytesAvailable, maxBufferSize);
                byte[] buffer = new byte[maxBufferSize];

                // read file and write it into form...
                int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

                // Copies until read returns -1.
                while (bytesRead >= 0) {
                    dos.write(buffer, 0, bytesRead);
                    bytesRead = fileInputStream.read(buffer);
                }

                dos.writeBytes(System.lineSeparator());
                dos.writeBytes("--" + BOUNDARY + "--" + System.lineSeparator());

                // close the streams //
                fileInputStream.close();
                dos.flush(); // finish upload...
                dos.close(); // finish upload...

                // get response
                int responseCode = conn.getResponseCode();
                conn.getResponseMessage();

                return responseCode;

            } catch (MalformedURLException e) {
                e.printStackTrace();
                Toast.makeText(dialog.getContext(), "\"MalformedURLException Exception : check script url.", Toast.LENGTH_SHORT).show();
                Log.e("Upload file to server", "error: " + e.getMessage(), e);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Upload file to server Exception", "Exception : " + e.getMessage(), e);
            }

            return 0;
        }

    }

    /**
     * Writes one text part: boundary, headers, a blank line, then the value. A write error is
     * dropped, so the upload goes on with that part incomplete.
     */
    public void addFormField(BufferedWriter data, String name, String value) {
        try {
            data.write("--" + BOUNDARY + System.lineSeparator()); ////start of your Form field
            data.write("Content-Disposition: form-data; name=\"" + name + "\"" + System.lineSeparator()); //key for field
            data.write("Content-Type: text/plain; charset=UTF-8" + System.lineSeparator());
            data.write(System.lineSeparator());
            data.write(value + System.lineSeparator()); ///value for key.
            data.flush();
        } catch (Exception ex) {
        }
    }
}
