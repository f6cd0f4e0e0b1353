// Stand-in for the outside library mil.peldaren.usace.hec.metadata: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class VerticalDatumContainer implements Serializable {

    public static final String NGVD29 = "NGVD-29";
    public static final String NAVD88 = "NAVD-88";

    private String _nativeDatum;
    private String _currentDatum;
    private String _unit;
    private Map<String, Double> _offsets = new LinkedHashMap<>();
    private Set<String> _estimated = new HashSet<>();

    public VerticalDatumContainer(String xml) throws VerticalDatumException {
        readXml(xml);
    }

    public VerticalDatumContainer(VerticalDatumContainer other) {
        _nativeDatum = other._nativeDatum;
        _currentDatum = other._currentDatum;
        _unit = other._unit;
        _offsets.putAll(other._offsets);
        _estimated.addAll(other._estimated);
    }

    public String getNativeVerticalDatum() throws VerticalDatumException {
        return _nativeDatum;
    }

    public String getCurrentVerticalDatum() throws VerticalDatumException {
        return _currentDatum;
    }

    public boolean isCurrentVerticalDatumEstimated() throws VerticalDatumException {
        return isEstimated(_currentDatum);
    }

    public double getCurrentOffset() throws VerticalDatumException {
        return offset(_currentDatum);
    }

    public double getCurrentOffset(String unit) throws VerticalDatumException {
        return offset(_currentDatum, unit);
    }

    public double getNGVD29Offset(String unit) throws VerticalDatumException {
        return offset(NGVD29, unit);
    }

    public double getNAVD88Offset(String unit) throws VerticalDatumException {
        return offset(NAVD88, unit);
    }

    public boolean isNGVD29OffsetEstimated() throws VerticalDatumException {
        return isEstimated(NGVD29);
    }

    public boolean isNAVD88OffsetEstimated() throws VerticalDatumException {
        return isEstimated(NAVD88);
    }

    public boolean toNativeVerticalDatum() throws VerticalDatumException {
        return toVerticalDatum(_nativeDatum);
    }

    public boolean toNGVD29() throws VerticalDatumException {
        return toKnownDatum(NGVD29);
    }

    public boolean toNAVD88() throws VerticalDatumException {
        return toKnownDatum(NAVD88);
    }

    public boolean toVerticalDatum(String datum) throws VerticalDatumException {
        if (!isKnown(datum)) {
            throw new VerticalDatumException("No offset to vertical datum " + datum);
        }
        return forceVerticalDatum(datum);
    }

    public boolean forceVerticalDatum(String datum) throws VerticalDatumException {
        if (datum == null) {
            throw new VerticalDatumException("No vertical datum given");
        }
        boolean changed = !datum.equals(_currentDatum);
        _currentDatum = datum;
        return changed;
    }

    public String getVerticalDatumInfo() throws VerticalDatumException {
        StringBuilder xml = new StringBuilder("<vertical-datum-info unit=\"").append(escape(_unit))
                .append("\" native-datum=\"").append(escape(_nativeDatum))
                .append("\" current-datum=\"").append(escape(_currentDatum)).append("\">");
        for (Map.Entry<String, Double> entry : _offsets.entrySet()) {
            xml.append("<offset datum=\"").append(escape(entry.getKey())).append("\" estimated=\"")
                    .append(_estimated.contains(entry.getKey())).append("\">").append(entry.getValue()).append("</offset>");
        }
        return xml.append("</vertical-datum-info>").toString();
    }

    public void setVerticalDatumInfo(String xml) throws VerticalDatumException {
        readXml(xml);
    }

    private void readXml(String xml) throws VerticalDatumException {
        if (xml == null) {
            throw new VerticalDatumException("No vertical datum info given");
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());
            Element root = builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
            String nativeDatum = root.getAttribute("native-datum");
            if (!"vertical-datum-info".equals(root.getTagName()) || nativeDatum.isEmpty()) {
                throw new VerticalDatumException("Not vertical datum info with a native datum: " + xml);
            }
            Map<String, Double> offsets = new LinkedHashMap<>();
            Set<String> estimated = new HashSet<>();
            NodeList nodes = root.getElementsByTagName("offset");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element offset = (Element) nodes.item(i);
                String datum = offset.getAttribute("datum");
                offsets.put(datum, Double.parseDouble(offset.getTextContent().trim()));
                if (Boolean.parseBoolean(offset.getAttribute("estimated"))) {
                    estimated.add(datum);
                }
            }
            String currentDatum = root.getAttribute("current-datum");
            _nativeDatum = nativeDatum;
            _currentDatum = currentDatum.isEmpty() ? nativeDatum : currentDatum;
            _unit = root.getAttribute("unit");
            _offsets = offsets;
            _estimated = estimated;
        } catch (ParserConfigurationException | SAXException | IOException | NumberFormatException e) {
            throw new VerticalDatumException("Unable to read vertical datum info: " + e.getMessage(), e);
        }
    }

    private boolean toKnownDatum(String datum) {
        if (!isKnown(datum)) {
            return false;
        }
        _currentDatum = datum;
        return true;
    }

    private boolean isKnown(String datum) {
        return Objects.equals(datum, _nativeDatum) || _offsets.containsKey(datum);
    }

    private double offset(String datum) throws VerticalDatumException {
        if (!isKnown(datum)) {
            throw new VerticalDatumException("No offset to vertical datum " + datum);
        }
        return datum.equals(_nativeDatum) ? 0 : _offsets.get(datum);
    }

    private double offset(String datum, String unit) throws VerticalDatumException {
        try {
            return UnitUtil.convertUnits(offset(datum), new Units(_unit), new Units(unit));
        } catch (UnitsConversionException e) {
            throw new VerticalDatumException(e.getMessage(), e);
        }
    }

    private boolean isEstimated(String datum) throws VerticalDatumException {
        offset(datum);
        return !datum.equals(_nativeDatum) && _estimated.contains(datum);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VerticalDatumContainer)) {
            return false;
        }
        VerticalDatumContainer other = (VerticalDatumContainer) o;
        return Objects.equals(_nativeDatum, other._nativeDatum) && Objects.equals(_currentDatum, other._currentDatum)
                && Objects.equals(_unit, other._unit) && Objects.equals(_offsets, other._offsets)
                && Objects.equals(_estimated, other._estimated);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_nativeDatum, _currentDatum, _unit, _offsets, _estimated);
    }
}
