/*
 * Pins Node's lenient reading that feed parsing relies on. Missing children, attributes and child
 * lists read as empty, and unparsable numbers fall back to the caller's default. Bytes that are
 * not XML give null, and text written by toNetworkString parses back unchanged, even with XML
 * special characters.
 */
package com.belravel.common.android.xml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Feeds are read by chaining lookups on Node, so absent parts must read as empty, never null. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NodeTest {

    private static Node parse(String xml) {
        return NodeFactory.nodeFromBytes(xml.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void absentChildrenAndAttributesReadAsEmpty() {
        Node card = parse("<Card><Count>x</Count></Card>");
        // Header does not exist, yet the chained calls still reach URL and give "" instead of
        // throwing.
        assertEquals("", card.getChildWithName("Header").getChildWithName("Link").getTextForChild("URL"));
        assertEquals("", card.getAttributeWithName("Type"));
        assertEquals(0, card.getChildrenWithName("Button").size());
        assertEquals("unparsable number gives the default", 7, card.getIntChildWithName("Count", 7));
    }

    @Test
    public void textThatIsNotXmlGivesNoNode() {
        assertNull(NodeFactory.nodeFromBytes("not xml <".getBytes(StandardCharsets.UTF_8)));
        // Empty input gives null as well, the same as malformed XML.
        assertNull(NodeFactory.nodeFromBytes(new byte[0]));
    }

    @Test
    public void builtNodesWriteXmlThatReadsBackTheSameText() {
        Node root = new Node("Profile");
        // The text holds <, & and double quotes, which toNetworkString has to escape for the parse
        // to return them as they were.
        root.addChild(new Node("Field", "a<b & \"c\""));
        assertEquals("a<b & \"c\"", parse(root.toNetworkString()).getTextForChild("Field"));
    }
}
