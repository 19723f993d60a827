/*
 * Keys for the values a usage event can carry; UsageEvent.setValue stores each one under its
 * constant name, which toString returns.
 */
package flipboard.model;

public enum UsageField {
    section_id,
    item_id,
    item_type,
    magazine_list,
    magazine_id,
    magazine_type,
    magazine_name,
    magazine_category,
    sponsored_campaign,
    item_sponsored_campaign,
    partner_id,
    item_partner_id,
    partner_paywall_status,
    partner_paywall_access_level,
    target_id,
    url,
    source,
    type,
    display_style,
    item_density_override,
    method,
    page_num,
    number_items,
    tap_count,
    flip_count,
    time_spent,
    layout_time_spent,
    success,
    nav_from,
    server_properties
}
