/*
 * Binds a channel's programme events into rows, one per event. Each row gets a title, an optional
 * episode subtitle, a start–end time in the user's time zone, a progress bar for an event already
 * under way, and a chevron. Tapping the chevron reports the row's position to
 * chevronTappedHandler, and tapping the row reports its event to itemTappedHandler, so the owner
 * decides what scrolling or navigation follows. Rows come from EpgEventViewHolder. Every view is
 * looked up again on each bind, so nothing is cached between positions.
 */
package com.pelreto.rudoplaylist.ui.main

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelreto.commons.api.RemoteAPI
import com.pelreto.rudoplaylist.R
import com.pelreto.rudoplaylist.utils.USER_TIMEZONE
import org.joda.time.DateTime
import org.joda.time.Period
import org.joda.time.PeriodType

/**
 * A null event list gives zero rows, and a null handler makes the matching tap do nothing.
 */
class EpgEventAdapter(
    private val events:List<RemoteAPI.EpgEvent>?,
    private val  chevronTappedHandler: ((Int)->Unit)?,
    private  val itemTappedHandler: ((RemoteAPI.EpgEvent)->Unit)?
) : RecyclerView.Adapter<EpgEventViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpgEventViewHolder
    {
        return EpgEventViewHolder(parent)
    }

    override fun onBindViewHolder(holder: EpgEventViewHolder, position: Int) {
        // Render data
        holder.itemView.let {
            events?.let {
                // Inside this block, it is the event list. A position past its end yields no
                // event, and the row keeps whatever an earlier bind set.
                holder.itemView.let { view ->
                    // Event
                    it.getOrNull(position)?.let { event->

                        // Texts.
                        view.findViewById<TextView>(R.id.textview_epg_event_title)?.let { label->
                            label.text = event.title
                        }

                        // An episode title that is null or only whitespace hides the subtitle with
                        // GONE, so the row closes up. Otherwise the subtitle is made visible
                        // again, which undoes a hide left on a recycled row.
                        view.findViewById<TextView>(R.id.textview_epg_event_subtitle)?.let { label->
                            event.episodeTitle?.ifBlank { null }?.let {
                                label.visibility = View.VISIBLE
                                label.text = event.episodeTitle
                            } ?: run {
                                label.visibility = View.GONE
                            }
                        }

                        // Chevron.
                        view.findViewById<View>(R.id.imageview_chevron_right).let { imageview->
                            imageview.setOnClickListener {
                                // The handler gets the position captured when the row was bound,
                                // not the event. In MainFragment this scrolls the pager to
                                // position + 1.
                                chevronTappedHandler?.invoke(position)
                            }
                        }

                        // Time and progress bar.
                        view.findViewById<TextView>(R.id.textview_epg_event_time)?.let { label->

                            event.beginTime?.let { begin->
                                val beginDate = DateTime(begin, USER_TIMEZONE)
                                // The label needs both ends, converted into USER_TIMEZONE. With
                                // only a begin time it is hidden, just as when begin is missing.
                                // For example, begin 20:00 and end 21:00 show "20:00 - 21:00".
                                val endDate = event.endTime?.let { end-> DateTime(end, USER_TIMEZONE) }
                                endDate?.let { beginDate.toString(shortTimePattern) + " - " + it.toString(shortTimePattern) }?.let {
                                    label.visibility = View.VISIBLE
                                    label.text = it
                                    // The chevron's visibility follows the time label, so a row
                                    // without a full time range shows no chevron, although its
                                    // click listener is still set.
                                    view.findViewById<View>(R.id.imageview_chevron_right).let { imageview->
                                        imageview.visibility = View.VISIBLE
                                    }
                                } ?: run {
                                    label.visibility = View.GONE
                                    view.findViewById<View>(R.id.imageview_chevron_right).let { imageview->
                                        imageview.visibility = View.GONE
                                    }
                                }
                            } ?: run {
                                label.visibility = View.GONE
                                view.findViewById<View>(R.id.imageview_chevron_right).let { imageview->
                                    imageview.visibility = View.GONE
                                }
                            }
                        }

                        view.findViewById<ProgressBar>(R.id.progressbar_epg_event)?.let { progressbar->

                            event.endTime?.let { end->
                                var percent : Int? = null
                                event.beginTime?.let { begin ->
                                    val beginDate = DateTime(begin)
                                    val endDate = DateTime(end)
                                    val currentDate = DateTime.now()

                                    // An event that has not started yet gets no bar.
                                    if (beginDate.isAfterNow) {
                                        percent = null
                                    } else {
                                        val elapsedPeriod = Period(beginDate, currentDate, PeriodType.seconds())
                                        val totalPeriod = Period(beginDate, endDate, PeriodType.seconds())
                                        // Multiplying before dividing keeps whole-number
                                        // precision. For example, begin 20:00, end 21:00 and now
                                        // 20:15 give 100 * 900 / 3600 = 25. An event with no
                                        // length shows no progress bar.
                                        percent = totalPeriod.seconds.takeIf { it != 0 }?.let { (100 * elapsedPeriod.seconds) / it }
                                    }
                                }
                                // percent also stays null when beginTime is missing, so the bar is
                                // hidden in that case too.
                                percent?.let {
                                    progressbar.visibility = View.VISIBLE
                                    progressbar.progress = it
                                } ?: run {
                                    progressbar.visibility = View.GONE
                                }
                            } ?: run {
                                // An event with no end time never shows a bar.
                                progressbar.visibility = View.GONE
                            }
                        }

                        // Event press handler.
                        view.setOnClickListener {
                            // The whole event is passed. MainFragment's adapter ignores it and
                            // reports the channel instead.
                            itemTappedHandler?.invoke(event)
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return events?.size ?: 0
    }
}
