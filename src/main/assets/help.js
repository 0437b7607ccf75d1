// Called by HelpActivity: puts the texts of the phone's language into the page.
function setText(id, text) { document.getElementById(id).innerText = text; }
function changeSummary_text(text) { setText('summary', text); }
function changePair_2_text(text) { setText('pair_2', text); }
function changeOff_on_1_text(text) { setText('off_on_1', text); }
function changeOff_on_2_text(text) { setText('off_on_2', text); }
function changeGame_support_text(text) { setText('game_support', text); }
function changeRestore_factory_text(text) { setText('restore_factory', text); }
function changeRead_storage_text(text) { setText('read_storage', text); }
function changeSave_storage_text(text) { setText('save_storage', text); }
