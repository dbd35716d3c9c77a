package org.briravio.bissap.plugins.io.draft.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.SystemUtils;
import org.briravio.bissap.utils.StringUtils;

/**
 * The Class TagUtils.
 */
public final class TagUtils {
    
    /**
     * Instantiates a new tag utils.
     */
    private TagUtils(){
        // no need for instantiating 
    }
    
    
    /**
     * Adds the attribute if not null.
     * 
     * @param attributes the attributes
     * @param key the key
     * @param value the value
     */
    public static void addAttributeIfNotNull(final Map<String, String> attributes, final String key, final Object value) {
        // Null values are skipped, so no attribute carrying the text "null" ends up in the tag.
        if (value == null) {
            return;
        }
        attributes.put(key, value.toString());
    }
    
    
    
    /**
     * Gets the tag name. Used for closing tags.
     * 
     * @param line the line
     * 
     * @return the tag name
     */
    public static String getTagName(final String line){
        // Takes everything after the first "</" and removes every ">", so "  </name>" gives
        // "name".
        String substring = line.substring(line.indexOf("</") + 2);
        return StringUtils.replace(substring, ">", "");
    }


    /**
     * Gets the tag value.
     * 
     * @param line the line
     * @param name the name
     * 
     * @return the tag value
     */
    public static String getTagValue(final String line, final String name) {
       // Removes the start and end tags of the given name and then unescapes XML entities, so
       // "<a>x &amp; y</a>" with name "a" gives "x & y".
       String value = StringUtils.replace(line, getTagStart(name), "").trim();
       value = StringUtils.replace(value, getTagEnd(name), "");
       return StringEscapeUtils.unescapeXml(value);
    }

    
    /**
     * Gets the tag value.
     * 
     * @param line the line
     * @param name the name
     * @param reader the reader
     * 
     * @return the tag value
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public static String getTagValue(final String line, final String name, final BufferedReader reader) throws IOException {
        // The value may span several lines. Later lines are pulled from the reader until one ends
        // with the closing tag, each trimmed and joined with the platform line separator. A blank
        // line, or one not starting with the tag, gives "" and leaves the reader untouched.
        StringBuffer b = new StringBuffer();
        String l = line;
        if (StringUtils.isNotBlank(l)) {
           if (l.startsWith(getTagStart(name))) {
               String firstLine = StringUtils.replace(l, getTagStart(name), "").trim();
               String tagEnd = getTagEnd(name);
               if (!l.endsWith(tagEnd)) {
                   b.append(firstLine + SystemUtils.LINE_SEPARATOR);
                   l = reader.readLine();
                   while (!l.endsWith(tagEnd)) {
                       b.append(l.trim() + SystemUtils.LINE_SEPARATOR);
                       l = reader.readLine();
                   }
                   b.append(StringUtils.replace(l, tagEnd, ""));
               } else {
                   firstLine = StringUtils.replace(firstLine, tagEnd, "");
                   b.append(firstLine);
               }
           }        
        }
        return StringEscapeUtils.unescapeXml(b.toString()).trim();
    }
    
    /**
     * Creates the tag.
     * 
     * @param name the name
     * @param value the value
     * @param intend the intend
     * 
     * @return the string
     */
    public static String createTag(final String name, final String value, final int intend){
        // Each indent level adds two spaces, so createTag("a", "v", 2) gives "    <a>v</a>".
        StringBuilder b = new StringBuilder();
        for(int i = 0; i < intend; i++){
            b.append("  ");
        }
        b.append(getTagStart(name));
        b.append(value);
        b.append(getTagEnd(name));
        return b.toString();
    }
    
    
    /**
     * Creates the tag start.
     * 
     * @param name the name
     * @param intend the intend
     * 
     * @return the string
     */
    public static String createTagStart(final String name, final int intend){
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < intend; i++) {
            b.append("  ");
        }
        b.append(getTagStart(name));
        return b.toString();
    }
    
    
    
    /**
     * Creates the tag start.
     * 
     * @param name the name
     * @param intend the intend
     * @param attributes the attributes
     * 
     * @return the string
     */
    public static String createTagStart(final String name, final int intend, final Map<String, String> attributes){
        StringBuilder b = new StringBuilder();
        for(int i = 0; i < intend; i++){
            b.append("  ");
        }
        // Attributes follow the map's iteration order and are written as given inside double
        // quotes, so {id=1} gives "<a id="1">".
        b.append("<" + name);
        for(String attribute : attributes.keySet()){
            b.append(" " + attribute +"=\"" +attributes.get(attribute) + "\"");
        }
        b.append(">");
        return b.toString();
    }
    
    
    /**
     * Creates the tag end.
     * 
     * @param name the name
     * @param intend the intend
     * 
     * @return the string
     */
    public static String createTagEnd(final String name, final int intend){
        StringBuilder b = new StringBuilder();
        for(int i = 0; i < intend; i++){
            b.append("  ");
        }
        b.append(getTagEnd(name));
        return b.toString();
    }
    
    
    /**
     * Gets the tag start.
     * 
     * @param name the name
     * 
     * @return the tag start
     */
    private static String getTagStart(final String name){
        return "<" + name + ">";
    }
    
    
    /**
     * Gets the tag end.
     * 
     * @param name the name
     * 
     * @return the tag end
     */
    private static String getTagEnd(final String name){
        return "</" + name + ">";
    }    
   
}
