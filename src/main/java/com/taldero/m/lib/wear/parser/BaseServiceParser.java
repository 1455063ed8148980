/*
 * Shared base for the per-type service parsers, each of which turns one service's JSON object into
 * an IService, while this class supplies the two ways they get image bytes. downloadImageRaw
 * fetches a path from the API host and returns its raw bytes, or null on any failure, so callers
 * must check the result. imgResourceToByteArray re-encodes a bundled drawable as JPEG bytes using
 * the Context kept at construction.
 */
package com.taldero.m.lib.wear.parser;

import com.taldero.downloader.Query;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.m.lib.wear.model.IService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseServiceParser extends JsonObjectParser<IService> {

    /*
    **
    ** Attributes
    **
    ***************************************************************************************** */

    /*
    **
    ** Constructors
    **
    ***************************************************************************************** */

    public BaseServiceParser(Context context) {
        super();

        // The Context is kept only for the resource lookup in imgResourceToByteArray.
        this.context = context;
    }

    /*
    **
    ** Abstract methods
    **
    ***************************************************************************************** */

    @Override
    public abstract IService parse(JSONObject jsonObject) throws JSONException;

    /*
    **
    ** Methods
    **
    ***************************************************************************************** */

    protected byte[] downloadImageRaw(String url) {
        byte[] finalData;

        // The url from the JSON is a path appended to the API's host, so it must begin with a
        // slash or the host name runs into it.
        String fullUrl = Query.getApiHost() + url;

        try {
            URL downloadUrl = new URL(fullUrl);
            InputStream rawInputData = (InputStream) downloadUrl.getContent();

            ByteArrayOutputStream fullData = new ByteArrayOutputStream();

            byte[] partialBuffer = new byte[16384];

            int readed;

            // Each call reads at most 16384 bytes, and only the count actually read is written, so
            // a 40000-byte image could arrive as 16384, 16384 and 7232 bytes; read returns -1 at
            // end of stream.
            while ((readed = rawInputData.read(partialBuffer, 0, partialBuffer.length)) != -1) {
                fullData.write(partialBuffer, 0, readed);
            }

            fullData.flush();

            finalData = fullData.toByteArray();

            rawInputData.close();
        } catch (Exception e) {
            // Any failure, from a malformed URL to a read error, ends in null instead of an
            // exception, which is why each caller checks the result.
            finalData = null;
            Log.e("ApiMyAccount", e.getLocalizedMessage());
        }

        return finalData;
    }

    protected byte[] imgResourceToByteArray(int resourceId) {
        Bitmap image = BitmapFactory.decodeResource(context.getResources(), resourceId);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // Quality 100 is the highest JPEG setting, and the bytes are JPEG whatever format the
        // drawable was stored in.
        image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }
    
    /*
    **
    ** Attributes
    **
    ***************************************************************************************** */

    protected Context context;

}
