package app.core;

import java.util.Locale;

/**
 * A DASH SegmentTemplate URL: $RepresentationID$, $Number$, $Bandwidth$ and $Time$ (each with an
 * optional %0Nd width) are filled in, and $$ gives a dollar sign.
 */
public final class UrlTemplate {
    public final String template;

    public UrlTemplate(String template) {
        this.template = template;
    }

    public final String resolve(long segmentNumber, long time, String representationId, int bandwidth) {
        String template = this.template;
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < template.length()) {
            int start = template.indexOf('$', i);
            if (start == -1) {
                out.append(template, i, template.length());
                break;
            }
            out.append(template, i, start);
            int end = template.indexOf('$', start + 1);
            if (end == -1) {
                out.append(template, start, template.length());
                break;
            }
            String name = template.substring(start + 1, end);
            i = end + 1;
            if (name.isEmpty()) {
                out.append('$');
                continue;
            }
            String format = "%01d";
            int percent = name.indexOf("%0");
            if (percent != -1) {
                format = name.substring(percent);
                if (!format.endsWith("d") && !format.endsWith("x") && !format.endsWith("X")) {
                    format = format + "d";
                }
                name = name.substring(0, percent);
            }
            switch (name) {
                case "RepresentationID":
                    out.append(representationId);
                    break;
                case "Number":
                    out.append(String.format(Locale.US, format, segmentNumber));
                    break;
                case "Bandwidth":
                    out.append(String.format(Locale.US, format, bandwidth));
                    break;
                case "Time":
                    out.append(String.format(Locale.US, format, time));
                    break;
                default:
                    out.append('$').append(name).append('$');
                    break;
            }
        }
        return out.toString();
    }
}
