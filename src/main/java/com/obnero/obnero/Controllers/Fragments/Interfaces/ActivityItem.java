package com.obnero.obnero.Controllers.Fragments.Interfaces;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface ActivityItem {
    //Just a marker Interface.
}
