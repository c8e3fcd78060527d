package app.table;

import javax.swing.JLabel;

/**
 * The label a RenderContext lends out for rendering and measuring text off screen.
 */
class RenderLabel extends JLabel
{
}
