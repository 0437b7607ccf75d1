// Called by HostHelpActivity: hides the sections of features the controller lacks.
function hide(id) { document.getElementById(id).style.display = 'none'; }
function setRockGone() { hide('rock'); }
function setTriggerGone() { hide('trigger'); }
function setMotorGone() { hide('motor'); }
function setTurberGone() { hide('turbo'); }
function setMacroGone() { hide('macro'); }
function setChangeKeyGone() { hide('change_key'); }
function setLightGone() { hide('light'); }
function setFunctionAllGone(text) {
    ['rock', 'trigger', 'motor', 'turbo', 'macro', 'change_key', 'light'].forEach(hide);
    var e = document.getElementById('function_all_gone');
    e.innerText = text;
    e.style.display = 'block';
}
