package com.belravel.common.android.xml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Feeds are read by chaining lookups on Node, so absent parts must read as empty, never null. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NodeTest {

    private static Node parse(String xml) {
        return NodeFactory.nodeFromBytes(xml.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void readsChildrenAttributesAndText() {
        Node card = parse("<Card Type=\"Single\" InlinePosition=\"3\"><Header><Title> Roster </Title></Header>"
                + "<Buttons><Button><URL>a</URL></Button><Button><URL>b</URL></Button></Buttons><Live>true</Live></Card>");
        assertEquals("Card", card.getName());
        assertEquals("Single", card.getAttributeWithName("Type"));
        assertEquals(3, card.getIntAttributeWithName("InlinePosition", 0));
        assertEquals("Roster", card.getChildWithName("Header").getTextForChild("Title"));
        assertEquals(2, card.getChildWithName("Buttons").countChildrenWithName("Button"));
        assertEquals("b", card.getChildWithName("Buttons").getChildrenWithName("Button").get(1).getTextForChild("URL"));
        assertTrue(card.getBooleanChildWithName("Live"));
    }

    @Test
    public void absentChildrenAndAttributesReadAsEmpty() {
        Node card = parse("<Card><Count>x</Count></Card>");
        assertFalse(card.hasChildWithName("Header"));
        assertEquals("", card.getChildWithName("Header").getChildWithName("Link").getTextForChild("URL"));
        assertEquals("", card.getAttributeWithName("Type"));
        assertFalse(card.hasAttributeWithName("Type"));
        assertEquals(0, card.getChildrenWithName("Button").size());
        assertFalse(card.getBooleanAttributeWithName("FullWidth"));
        assertEquals("unparsable number gives the default", 7, card.getIntChildWithName("Count", 7));
        assertEquals(9L, card.getLongChildWithName("Duration", 9L));
    }

    @Test
    public void textThatIsNotXmlGivesNoNode() {
        assertNull(NodeFactory.nodeFromBytes("not xml <".getBytes(StandardCharsets.UTF_8)));
        assertNull(NodeFactory.nodeFromBytes(new byte[0]));
    }

    @Test
    public void builtNodesWriteEscapedXml() {
        Node root = new Node("Profile");
        root.addChild(new Node("Field", "a<b & \"c\""));
        root.addChild(new Node("Empty"));
        assertEquals("<Profile><Field>a&lt;b &amp; &quot;c&quot;</Field><Empty/></Profile>", root.toNetworkString());
        assertEquals("a<b & \"c\"", parse(root.toNetworkString()).getTextForChild("Field"));
    }
}
