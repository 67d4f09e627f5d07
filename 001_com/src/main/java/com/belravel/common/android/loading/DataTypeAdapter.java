package com.belravel.common.android.loading;

import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns an XML response into a data type through the type's constructor taking a Node.
 */
public class DataTypeAdapter {

    /** The parsed type, or null when the body is empty or not XML. Reads the whole body. */
    public static <T> T responseToType(Response response, Class<T> type) throws IOException {
        ResponseBody body = response.body();
        if (body == null) return null;
        Node node = NodeFactory.nodeFromBytes(body.bytes());
        if (node == null) return null;
        try {
            return type.getConstructor(Node.class).newInstance(node);
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(type + " has no public constructor taking a Node", e);
        } catch (InvocationTargetException e) {
            throw new IOException("could not read " + type.getSimpleName(), e.getCause());
        }
    }
}
