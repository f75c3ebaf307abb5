/*
 * Builds the common parameters, JSON body and extra parameters for an event upload, and copies
 * itself.
 */
package app.report;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public interface ReportDecorator {

    Map buildCommonParams(List events);

    JSONArray decorateRequestBody(List events);

    Map buildExtraParams(List events);

    ReportDecorator copy();

}
