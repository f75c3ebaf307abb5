/*
 * Maps Android layout resource ids and tag strings to the data binding classes that wrap inflated
 * views for those layouts. A layout id first goes through layoutIdMap to a case number from 1 to
 * 29. The single-view getDataBinder switches on that number, checks the root view's tag against a
 * string from StringDecoder, and constructs the matching binding. getLayoutId goes the other way,
 * from a tag string to a layout id, through the lazily built LayoutNameLookup table, and
 * collectDependencies adds the data binding library's base-adapter mapper as the one dependency.
 */
package com.valbebex.app;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.StringDecoder;

import binding.AppSession;
import app.ui.binding.BadgeCardBinding;
import app.ui.binding.BadgeItemBinding;
import app.ui.binding.CartItemBinding;
import app.ui.binding.ChatHeaderBindingImpl;
import app.ui.binding.ChatItemBinding;
import app.ui.binding.EmptyStateBinding;
import app.ui.binding.HeaderItemBinding;
import app.ui.binding.ImageItemBinding;
import app.ui.binding.ItemOrderBinding;
import app.ui.binding.ItemRowBinding;
import binding.ListBodyBinding;
import binding.ListItemLayoutBinding;
import app.ui.binding.ListLayoutBinding;
import app.ui.binding.MarqueeCardBinding;
import app.ui.binding.MediaPanelBinding;
import app.ui.binding.MessageBubbleBindingImpl;
import app.ui.binding.OrderDetailBinding;
import app.ui.binding.OrderItemBinding;
import app.ui.binding.PageItemBinding;
import app.ui.binding.PagerItemBinding;
import app.ui.binding.PhotoItemBinding;
import app.ui.binding.PlaybackControlsBinding;
import app.ui.binding.ProductDetailBinding;
import app.ui.binding.RecyclerLayoutBinding2;
import app.ui.binding.SectionListBinding;
import app.ui.binding.TitleCardBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Both lookup tables are static and filled once in static initializers, so every instance shares
 * them and no setup call is needed before lookups.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout resource ids and values are the case numbers 1 to 29 used by the switch in
   * getDataBinder. 0 is never stored, because SparseIntArray.get returns 0 for an absent key and
   * the callers read 0 as an unregistered layout.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(29);

  static {
    // Each number here must match the case in getDataBinder that builds the binding for the same
    // layout, or a layout gets paired with the wrong binding class. For example,
    // R.layout.pager_item maps to 4, and case 4 builds PagerItemBinding.
    layoutIdMap.put(R.layout.app_session, 1);
    layoutIdMap.put(R.layout.section_list, 2);
    layoutIdMap.put(R.layout.product_card, 3);
    layoutIdMap.put(R.layout.pager_item, 4);
    layoutIdMap.put(R.layout.item_order, 5);
    layoutIdMap.put(R.layout.photo_item, 6);
    layoutIdMap.put(R.layout.playback_controls, 7);
    layoutIdMap.put(R.layout.media_panel, 8);
    layoutIdMap.put(R.layout.order_detail, 9);
    layoutIdMap.put(R.layout.badge_item, 10);
    layoutIdMap.put(R.layout.product_detail, 11);
    layoutIdMap.put(R.layout.badge_card, 12);
    layoutIdMap.put(R.layout.list_layout, 13);
    layoutIdMap.put(R.layout.cart_item, 14);
    layoutIdMap.put(R.layout.page_item, 15);
    layoutIdMap.put(R.layout.recycler_layout, 16);
    layoutIdMap.put(R.layout.chat_header, 17);
    layoutIdMap.put(R.layout.order_item, 18);
    layoutIdMap.put(R.layout.image_item, 19);
    layoutIdMap.put(R.layout.header_item, 20);
    layoutIdMap.put(R.layout.image_list, 21);
    layoutIdMap.put(R.layout.list_item_layout, 22);
    layoutIdMap.put(R.layout.list_body, 23);
    layoutIdMap.put(R.layout.item_row, 24);
    layoutIdMap.put(R.layout.marquee_card, 25);
    layoutIdMap.put(R.layout.chat_item, 26);
    layoutIdMap.put(R.layout.message_bubble, 27);
    layoutIdMap.put(R.layout.empty_state, 28);
    layoutIdMap.put(R.layout.title_card, 29);
  }

  /**
   * Returns null for a layout id not in layoutIdMap. For a registered id it either returns a new
   * binding or throws, because every case in the switch ends in a return or a throw.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layoutId yields 0 here from SparseIntArray's default, which skips the whole
    // block and reaches the final return null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // Each case compares this tag against a string from StringDecoder. A registered layout whose
      // root view has no tag can never match, so it is rejected here with a RuntimeException
      // instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException(StringDecoder.decode("", ""));
      }
      // Every case follows one pattern. It calls equals on the StringDecoder result with the tag,
      // so a tag that is not a String never matches. On a match it constructs the binding from the
      // given component and view; otherwise it throws IllegalArgumentException. layoutIdMap holds
      // only 1 to 29, so control never falls out of the switch for a registered id.
      switch(localizedLayoutId) {
        // Trace for layoutId R.layout.app_session: layoutIdMap gives 1, and the tag is compared
        // with the decoded string. On equality an AppSession is built over the view; any other
        // non-null tag throws.
        case  1: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new AppSession(component, view);
          }
          // The exception message is the decoded prefix followed by the tag's string form, so the
          // rejected tag value appears in the message.
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  2: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new SectionListBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  3: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new app.ui.binding.ProductCardBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  4: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new PagerItemBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  5: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new ItemOrderBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  6: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new PhotoItemBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  7: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new PlaybackControlsBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  8: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new MediaPanelBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  9: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new OrderDetailBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  10: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new BadgeItemBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  11: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new ProductDetailBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  12: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new BadgeCardBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  13: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new ListLayoutBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  14: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new CartItemBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  15: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new PageItemBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  16: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new RecyclerLayoutBinding2(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  17: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new ChatHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  18: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new OrderItemBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  19: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new ImageItemBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  20: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new HeaderItemBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  21: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new app.ui.binding.ImageListBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  22: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new ListItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  23: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new ListBodyBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  24: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new ItemRowBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  25: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new MarqueeCardBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  26: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new ChatItemBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  27: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new MessageBubbleBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  28: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new EmptyStateBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  29: {
          if(StringDecoder.decode("", "").equals(tag)
              ) {
            return new TitleCardBinding(component, view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
      }
    }
    // Reached only when layoutId is not in layoutIdMap, because every case above returns or
    // throws.
    return null;
  }

  /**
   * Returns null for a null or empty array. For a registered layout it reads the tag of the first
   * view and throws if that tag is null. Every path that does not throw ends in null, so this
   * overload builds no binding for any layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checking the array first keeps views[0] below from failing on a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the tags of the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException(StringDecoder.decode("", ""));
      }
    }
    return null;
  }

  /**
   * Converts a tag string into a layout resource id. It returns 0 both for a null tag and for a
   * tag that has no entry in the table.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning here before touching LayoutNameLookup means a null tag never triggers that class's
    // static initializer.
    if (tag == null) {
      return 0;
    }
    // The first access to LayoutNameLookup runs its static initializer, so the name table is built
    // on the first non-null call. The cast is needed because the map is a raw HashMap, and a
    // missing key gives null, which becomes 0 below.
    Integer tmpVal = (Integer) LayoutNameLookup.layoutIdsByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * The returned list holds exactly one mapper, the data binding library's base-adapter mapper,
   * and a new instance is created on each call.
   */
  @Override
  public List collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Because the table is held in a nested class, its 29 StringDecoder calls are deferred until
   * getLayoutId first reads it. They do not run when DataBinderMapperImpl itself is initialized.
   */
  private static abstract class LayoutNameLookup {
    /**
     * Unlike layoutIdMap, whose values are case numbers, this map's values are the R.layout ids
     * themselves, autoboxed to Integer on put.
     */
    static final HashMap layoutIdsByName = new HashMap(29);

    static {
      // Each key is the result of a StringDecoder.decode call made during initialization. Keys
      // must be distinct, because HashMap.put replaces the value on a repeated key and only the
      // later layout id would remain under it.
      layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.app_session);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.section_list);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.product_card);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.pager_item);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.item_order);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.photo_item);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.playback_controls);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.media_panel);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.order_detail);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.badge_item);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.product_detail);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.badge_card);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.list_layout);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.cart_item);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.page_item);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.recycler_layout);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.chat_header);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.order_item);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.image_item);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.header_item);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.image_list);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.list_item_layout);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.list_body);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.item_row);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.marquee_card);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.chat_item);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.message_bubble);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.empty_state);
        layoutIdsByName.put(StringDecoder.decode("", ""), R.layout.title_card);
    }
  }
}
