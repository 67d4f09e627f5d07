/*
 * Walks the pull-parser events once, keeping a stack of open elements. A start tag creates a Node
 * with its attributes and attaches it to the element on top of the stack. Text is appended to the
 * top element, and an end tag pops and trims it. The first start tag becomes the returned root.
 */
package com.belravel.common.android.xml;

import android.util.Xml;

import com.belravel.common.android.util.DLog;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayDeque;

/**
 * Builds a Node tree from XML bytes with the platform pull parser.
 */
public class NodeFactory {

    /** The root element of the document, or null when the bytes are empty or not XML. */
    public static Node nodeFromBytes(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect it from the XML declaration or the bytes.
            parser.setInput(new ByteArrayInputStream(bytes), null);
            ArrayDeque<Node> open = new ArrayDeque<>();
            Node root = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    Node node = new Node(parser.getName());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        node.addAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    if (open.isEmpty()) {
                        root = node;
                    } else {
                        open.peek().addChild(node);
                    }
                    open.push(node);
                } else if (event == XmlPullParser.TEXT && !open.isEmpty()) {
                    // One element can receive several TEXT events, for example around its child
                    // tags, so they are joined.
                    open.peek().text += parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    Node node = open.pop();
                    // Trimming only after all pieces are joined keeps inner spacing such as "a b"
                    // intact.
                    node.text = node.text.trim();
                }
            }
            return root;
        } catch (Exception e) {
            // Any parse error, including truncated XML, gives null rather than a partial tree.
            DLog.e("NodeFactory could not parse XML", e);
            return null;
        }
    }
}
