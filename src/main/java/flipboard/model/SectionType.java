/*
 * Nine plain constants naming section types, with no fields or methods of their own.
 */
package flipboard.model;

public enum SectionType {
    user_section_list,
    search,
    section_item,
    startup,
    simple_content_guide,
    back_to_home_feed,
    fast_section_switcher,
    content_guide,
    content_guide_brick,
}
