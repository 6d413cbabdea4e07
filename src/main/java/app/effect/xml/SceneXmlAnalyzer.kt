/*
 * Parses a scene XML stream with a SAX parser into one SceneData. The scene element supplies the
 * background and foreground strings, and the person element supplies an integer rectangle. parse
 * passes the stream to the inner handler, whose startElement writes into the analyzer's shared
 * result, and then returns that result. The result is made once per analyzer, so repeated calls
 * return the same object, and earlier values stay in place wherever a new stream does not set
 * them.
 */
package app.effect.xml

import app.common.LogUtils
import app.effect.model.PersonRect
import app.effect.model.SceneData
import java.io.IOException
import java.io.InputStream
import javax.xml.parsers.ParserConfigurationException
import javax.xml.parsers.SAXParser
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class SceneXmlAnalyzer @Throws(ParserConfigurationException::class, SAXException::class) constructor() {

    private val parser: SAXParser = SAXParserFactory.newInstance().newSAXParser()
    private val result: SceneData? = SceneData()
    private val handler: SceneHandler? = SceneHandler()

    /**
     * Synchronized because the parser and result are shared instance state. Any parse error is
     * logged and rethrown.
     */
    @Throws(IOException::class, SAXException::class)
    @Synchronized
    fun parse(ins: InputStream?): SceneData? {
        try {
            parser.parse(ins, handler)
        } catch (e: Exception) {
            LogUtils.log("SceneXmlAnalyzer", "解析失败")
            throw e
        }
        return result
    }

    private inner class SceneHandler : DefaultHandler() {
        @Throws(SAXException::class)
        override fun startElement(
            uri: String?,
            localName: String?,
            qName: String?,
            attributes: Attributes?,
        ) {
            LogUtils.log("SceneXmlAnalyzer", "解析" + localName)
            if (attributes != null) {
                // scene attributes are kept as raw strings with no checking, and names other than
                // background and foreground are ignored.
                if (localName == "scene") {
                    for (i in 0 until attributes.length) {
                        LogUtils.log("SceneXmlAnalyzer",
                            "解析" + localName + " -- attr " + attributes.getQName(i) + " = " + attributes.getValue(
                                i))
                        val value = attributes.getValue(i)
                        when (attributes.getQName(i)) {
                            "background" -> result!!.background = value
                            "foreground" -> result!!.foreground = value
                        }
                    }
                }
                if (localName == "person") {
                    // A fresh rectangle is made for each person element, so attributes it lacks
                    // keep PersonRect's own defaults rather than values from an earlier person.
                    val personRect = PersonRect()
                    for (i in 0 until attributes.length) {
                        LogUtils.log("SceneXmlAnalyzer",
                            "解析" + localName + " -- attr " + attributes.getQName(i) + " = " + attributes.getValue(
                                i))
                        val value = attributes.getValue(i)
                        when (attributes.getQName(i)) {
                            "x" -> {
                                // Each coordinate falls back to 0 on bad input. For example,
                                // x="12" gives 12, but x="12px" or x="1.5" gives 0, and the parse
                                // continues.
                                personRect.x = try {
                                    value.toInt()
                                } catch (ignored: Exception) {
                                    0
                                }
                            }
                            "y" -> {
                                personRect.y = try {
                                    value.toInt()
                                } catch (ignored: Exception) {
                                    0
                                }
                            }
                            "width" -> {
                                personRect.width = try {
                                    value.toInt()
                                } catch (ignored: Exception) {
                                    0
                                }
                            }
                            "height" -> {
                                personRect.height = try {
                                    value.toInt()
                                } catch (ignored: Exception) {
                                    0
                                }
                            }
                        }
                    }
                    // Assigned even when the element has no attributes. With several person
                    // elements, only the last one remains in the result.
                    result!!.person = personRect
                }
            }
            // The DefaultHandler base call does nothing with the data, so all state comes from the
            // branches above.
            super.startElement(uri, localName, qName, attributes)
        }

        @Throws(SAXException::class)
        override fun endElement(uri: String?, localName: String?, qName: String?) {
            super.endElement(uri, localName, qName)
        }

        @Throws(SAXException::class)
        override fun characters(ch: CharArray?, start: Int, length: Int) {
            super.characters(ch, start, length)
        }
    }


}
