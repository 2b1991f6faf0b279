/*
 * A collapsible FAQ row. Tapping the question fills in the answer and shows it, and tapping the
 * answer hides it again.
 */
package lanlario.lemonlab.com.lanlario

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

class FAQItem(private var questionText: String, private var questionAnswer: String): Item<ViewHolder>(){
    private fun loadTexts(questionView: AppCompatTextView, answerView: AppCompatTextView){
        questionView.text = questionText
        // The answer text is set only when the question is tapped, not during bind.
        questionView.setOnClickListener{
            answerView.text = questionAnswer
            answerView.show()
        }
        // Each bind attaches a new listener, replacing the one a recycled view already had.
        answerView.setOnClickListener(AnswerClickListener(answerView))
    }

    /**
     * Keeps the answer view it hides and ignores the clicked view v.
     */
    class AnswerClickListener(private val answerView: AppCompatTextView): View.OnClickListener{
        override fun onClick(v: View?) {
            answerView.hide()
        }

    }

    override fun bind(viewHolder: ViewHolder, position: Int) {
        val questionView = viewHolder.itemView.findViewById<AppCompatTextView>(R.id.faqQuestion)
        val answerView = viewHolder.itemView.findViewById<AppCompatTextView>(R.id.faqAnswer)
        loadTexts(questionView, answerView)
    }

    override fun getLayout(): Int {
        return R.layout.faq_item
    }
}
