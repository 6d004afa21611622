// Stand-in for NewbieGuide (com.app.hubert.guide.core): the handle of a shown guide. The app only declares a
// field of this type and never shows a guide, so it has no members.
package com.app.hubert.guide.core

class Controller
