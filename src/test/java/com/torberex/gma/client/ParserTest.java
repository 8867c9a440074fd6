package com.torberex.gma.client;

import static org.junit.Assert.assertEquals;

import com.torberex.gma.client.model.AbstractNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {
    private final List<String> mSet = new ArrayList<String>();

    private final Parser mParser = new Parser(new Parser.Handler() {
        @Override
        public AbstractNode addNode(AbstractNode parent, AbstractNode.NodeType type, int id) {
            return null;
        }

        @Override
        public AbstractNode getNode(int id) {
            return null;
        }

        @Override
        public void setNodeAttribute(AbstractNode node, AbstractNode.AttributeType type, String value) {
            mSet.add(type.getDvmName() + "=" + value);
        }

        @Override
        public void removeNode(AbstractNode node) {
        }
    });

    /** A line with a bad escape is an error, and the next line is read on its own (it used to hang the UI thread). */
    @Test
    public void aBadEscapeFailsItsLineOnly() throws Exception {
        assertEquals(Parser.ParseResult.ERROR, mParser.parse("om 1 {{un 4 {{text \"bad \\r\"}}}}\n"));
        assertEquals(Parser.ParseResult.FINISHED, parseWithin5Seconds("om 2 {{un 4 {{text \"ok \\\\ \\\"x\\\"\"}}}}\n"));
        assertEquals("[text=ok \\ \"x\"]", mSet.toString());
    }

    /** A character that starts no command, such as a tab before "om", is passed over (it used to hang the UI thread). */
    @Test
    public void aLineIndentedWithATabIsRead() throws Exception {
        assertEquals(Parser.ParseResult.FINISHED, parseWithin5Seconds("\tom 1 {{un 4 {{text \"a\"}}}}\n"));
        assertEquals("[text=a]", mSet.toString());
    }

    /** Parses on a thread of its own and waits 5 s at most, so a parse that hangs gives null. */
    private Parser.ParseResult parseWithin5Seconds(String content) throws InterruptedException {
        Parser.ParseResult[] result = new Parser.ParseResult[1];
        Thread parse = new Thread(() -> result[0] = mParser.parse(content));
        parse.setDaemon(true);
        parse.start();
        parse.join(5000);
        return result[0];
    }
}
