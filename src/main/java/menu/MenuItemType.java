package menu;

/**
 * Entries of the drawer menu. GENERAL and OTHER are section headers; every other entry is a row.
 */
public enum MenuItemType {
    /**
     * Section header, not a selectable row.
     */
    GENERAL,
    PREMIUM,
    WEIGHTING,
    INTERVAL,
    MODE,
    CALIBRATE,
    HISTORY,
    /**
     * Second section header.
     */
    OTHER,
    PRIVACY,
    FEEDBACK,
    APP,
    RATE,
    VERSION,
    EXIT
}
