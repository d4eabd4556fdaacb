// Stand-in for Microsoft Clarity's ClarityConfig: the settings are taken and not used.
package com.microsoft.clarity;

import com.microsoft.clarity.models.ApplicationFramework;
import com.microsoft.clarity.models.LogLevel;

import java.util.List;

public class ClarityConfig {

    public ClarityConfig(String projectId, String userId, LogLevel logLevel, boolean allowMeteredNetworkUsage,
                         boolean enableWebViewCapture, List<String> allowedDomains, ApplicationFramework applicationFramework) {
    }
}
