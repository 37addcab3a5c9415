package BrareBex;

import java.util.ArrayList;

/**
 * Builds the XML text of one captured element from the values added at its
 * paths ("/a/b", "/a/b[1]" for the second b, "/a/@id" for an attribute).
 */
public class SingleValueCollector {
    private boolean indent = true;
    private boolean fragment = false;
    private Node root = new Node("");

    private static class Node {
        final String name;
        String text;
        final ArrayList<Node> children = new ArrayList<Node>();

        Node(String name) {
            this.name = name;
        }
    }

    public void setIndent(boolean indent) {
        this.indent = indent;
    }

    /** Whether the text is written without an XML declaration. */
    public void setFragment(boolean fragment) {
        this.fragment = fragment;
    }

    public void reset() {
        root = new Node("");
    }

    /** Sets the value at the path, making the elements on the way as needed. */
    public void add(String path, String value) {
        Node node = root;
        for (String step : path.split("/")) {
            if (step.length() == 0) {
                continue;
            }
            int index = 0;
            int open = step.indexOf('[');
            if (open > 0 && step.endsWith("]")) {
                index = TextUtil.parseInt(step.substring(open + 1, step.length() - 1), 0);
                step = step.substring(0, open);
            }
            Node found = null;
            for (Node child : node.children) {
                if (child.name.equals(step) && index-- == 0) {
                    found = child;
                    break;
                }
            }
            while (found == null) {
                Node child = new Node(step);
                node.children.add(child);
                if (index-- <= 0) {
                    found = child;
                }
            }
            node = found;
        }
        node.text = value;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (!fragment) {
            sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        }
        for (Node child : root.children) {
            write(child, sb, 0);
        }
        return sb.toString();
    }

    private void write(Node node, StringBuilder sb, int depth) {
        if (node.name.startsWith("@")) {
            return;
        }
        if (indent && sb.length() > 0) {
            sb.append('\n');
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
        }
        sb.append('<').append(node.name);
        boolean hasElements = false;
        for (Node child : node.children) {
            if (child.name.startsWith("@")) {
                sb.append(' ').append(child.name.substring(1)).append("=\"").append(escape(child.text)).append('"');
            } else {
                hasElements = true;
            }
        }
        if (!hasElements && node.text == null) {
            sb.append("/>");
            return;
        }
        sb.append('>').append(escape(node.text));
        for (Node child : node.children) {
            write(child, sb, depth + 1);
        }
        if (indent && hasElements) {
            sb.append('\n');
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
        }
        sb.append("</").append(node.name).append('>');
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
